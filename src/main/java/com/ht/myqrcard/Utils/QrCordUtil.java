package com.ht.myqrcard.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Checks a pre-stored card (preferences "qr_card", keys qr_card_ZH / qr_card_EN) before it is read
 * as a QrCard.
 */
public class QrCordUtil {
	/** The fields of a pre-stored card. */
	private static final String[] CARD_KEYS = {"name", "position", "company", "tel", "fax",
			"mobile", "email", "urlStr", "address"};

	/**
	 * Returns the card as a JSON object in which every card field is text: a missing or null field
	 * becomes "". Throws JsonSyntaxException when the card is no JSON object or a field is no
	 * single value.
	 */
	public static String checkCard(String card) {
		JsonElement element = new JsonParser().parse(card);
		if (!element.isJsonObject()) {
			throw new JsonSyntaxException("card is not a JSON object: " + card);
		}
		JsonObject object = element.getAsJsonObject();
		for (String key : CARD_KEYS) {
			JsonElement value = object.get(key);
			if (value == null || value.isJsonNull()) {
				object.addProperty(key, "");
			} else if (value.isJsonPrimitive()) {
				object.addProperty(key, value.getAsString());
			} else {
				throw new JsonSyntaxException("card field " + key + " is not a single value");
			}
		}
		return object.toString();
	}
}
