/*
 * Builds a business-card view from a template style and the user's contact data. drawCard scales
 * every template coordinate by the ratio of screen width to template width and lays down the
 * background image first. It then walks each element group and, by its layout type, places text
 * and images at fixed offsets, in a two-column grid, or through the vertical and horizontal flow
 * builders. Text values come from getCardData, which reads the Chinese info when it is present and
 * the English info otherwise. Images are fetched through buildImagePath and downloadImage, which
 * reuse a local file cache keyed by template id and image name.
 */
package com.ht.myqrcard.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ht.myqrcard.Constant.UrlConstant;
import com.ht.myqrcard.Model.Element;
import com.ht.myqrcard.Model.ElementGroup;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.Model.result.rsCardStyle;
import com.ht.myqrcard.Utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds only static methods and no fields, so each drawCard call builds a fresh view tree and
 * shares no state with earlier calls.
 */
public class CustomCard {
    /**
     * Returns null when both info and infoEn are null. Otherwise style must be non-null, and its
     * size strings must parse as floats. Image downloads run inside this call, so it returns only
     * after every uncached image has been fetched or has failed.
     */
    public static View drawCard(Context context, MyInfo info,MyInfoEn infoEn, rsCardStyle style) {
        RelativeLayout llytCard = null;
        if (info != null||infoEn!=null) {
            //获取屏幕分辨率
            float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            //获取名片分辨率&缩放比例
            float cardWidth = Float.parseFloat(style.getSize_width());
            float cardHeight = Float.parseFloat(style.getSize_height());
            // Every template length is multiplied by this factor. For example, a template 600
            // units wide on a screen 1080 pixels wide gives a rate of 1.8, so a template x of 100
            // lands at 180 pixels.
            float rate = screenWidth / cardWidth;

            llytCard = new RelativeLayout(context);
            // The card fills the full screen width and keeps the template's aspect ratio. With a
            // height of 350 and a rate of 1.8, the card is 630 pixels tall.
            ViewGroup.LayoutParams params4Card = new ViewGroup.LayoutParams((int) screenWidth, (int) (cardHeight * rate));
            llytCard.setLayoutParams(params4Card);

            //卡片背景图片
            ImageView background = new ImageView(context);
            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) (cardHeight * rate));
            background.setLayoutParams(ivParams);
            // FIT_XY stretches the background to exactly the card size and ignores the image's own
            // proportions.
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            String imagePath = buildImagePath(style.getTemplateId(), style.getBackground_image());
            // A null textView sends the drawable to the ImageView. The width argument is used only
            // for compound drawables, so 0 has no effect here.
            downloadImage(imagePath, style.getBackground_image(), style.getTemplateId(), null, background, 0);
            // RelativeLayout draws children in the order they are added, so adding the background
            // first keeps it beneath every element added later.
            llytCard.addView(background);

            // The group list must be non-null. An empty list leaves the card with only its
            // background.
            if (style.getElement_group().size() != 0) {
                for (ElementGroup elementGroup : style.getElement_group()) {
                    // vertical_flow:纵向流，horizontal_left_flow/horizontal_right_flow:横向流，
                    // fixed:数值固定，grid:两列网格

                    if (elementGroup.getLayout_type().equals("vertical_flow")) {
                        // A vertical flow stacks one row per non-empty element. Its height wraps
                        // its content rather than using the group height.
                        LinearLayout llytFlow = createVerticalFlowView(context,elementGroup, rate, info, infoEn, style);
                        llytCard.addView(llytFlow);
                    } else if (elementGroup.getLayout_type().equals("horizontal_left_flow")) {
                        // The spacing string is applied as raw pixel padding inside the builder,
                        // and it is not scaled by rate.
                        LinearLayout llytFlow = createFlowHorizonView(context, elementGroup, rate, info,infoEn, style, "left", elementGroup.getElement_space());
                        llytCard.addView(llytFlow);
                    }else if (elementGroup.getLayout_type().equals("horizontal_right_flow")) {
                        LinearLayout llytFlow = createFlowHorizonView(context, elementGroup, rate, info, infoEn, style, "right", elementGroup.getElement_space());
                        llytCard.addView(llytFlow);
                    } else if(elementGroup.getLayout_type().equals("fixed")) {
                        //数值固定的场景：每个元素按自身坐标放置
                        for(Element element:elementGroup.getElement()){
                            // value_type, and later key, are compared with equals on the field, so
                            // both must be non-null for every fixed element.
                            if (element.getValue_type().equals("image")) {
                                // An image element is added only when its visible field is
                                // anything other than "1".
                                if(!element.getVisible().equals("1")){
                                    ImageView imageView = new ImageView(context);
                                    // The unqualified LayoutParams here is
                                    // RelativeLayout.LayoutParams, through the nested import.
                                    LayoutParams params4Iv = new LayoutParams(
                                            (int) (Float.parseFloat(element.getWidth()) * rate),
                                            (int) (Float.parseFloat(element.getHeight()) * rate));
                                    // No alignment rules are set, so the left and top margins
                                    // alone place the view at its template point, measured from
                                    // the card's top-left corner.
                                    params4Iv.setMargins(
                                            (int) (Float.parseFloat(element.getPoint_x()) * rate),
                                            (int) (Float.parseFloat(element.getPoint_y()) * rate),
                                            0, 0);
                                    imageView.setLayoutParams(params4Iv);

                                    String elementImagePath = buildImagePath(style.getTemplateId(), element.getValue());
                                    downloadImage(elementImagePath, element.getValue(), style.getTemplateId(), null, imageView, 0);

                                    llytCard.addView(imageView);
                                }
                            } else if (element.getValue_type().equals("text")) {
                                // A text element gets a fixed scaled width, and its height wraps
                                // to the text.
                                TextView tv = new TextView(context);
                                LayoutParams params4Tv = new LayoutParams(
                                        (int) (Float.parseFloat(element.getWidth()) * rate),
                                        LayoutParams.WRAP_CONTENT);
                                params4Tv.setMargins(
                                        (int) (Float.parseFloat(element.getPoint_x()) * rate),
                                        (int) (Float.parseFloat(element.getPoint_y()) * rate),
                                        0, 0);
                                tv.setLayoutParams(params4Tv);
                                // The template stores bare hex such as "333333". Color.parseColor
                                // needs the leading "#" and throws for malformed input.
                                tv.setTextColor(Color.parseColor("#" + element.getFont_color()));// 必须"#"+
                                // setTextSize takes sp. A font_size of 30 at a rate of 1.8 gives
                                // 30 × 1.8 / 3 = 18 sp.
                                tv.setTextSize(Float.parseFloat(element.getFont_size()) * rate / 3);

                                //word_space：若存在此字段，文字之间插入空格
                                //bold：若存在此字段，且值为true，文字加粗，否则不加粗
                                if(element.getBold()!=null&&element.getBold().equals("true")){
                                    TextPaint tp = tv.getPaint();
                                     tp.setFakeBoldText(true);
                                }
                                // A non-empty static value in the element always wins over the
                                // user's data. Word spacing is applied only to the user's data.
                                if(element.getWord_space()!=null && !element.getWord_space().equals("")){
                                    if(element.getValue()!=null && !element.getValue().equals("")){
                                        tv.setText(element.getValue());
                                    }else {
                                        // Inserts a space after every character except the last:
                                        // "abc" becomes "a b c". A null field shows as empty text.
                                        tv.setText((getCardData(element, info,infoEn) == null ? "" : getCardData(element, info,infoEn)).replaceAll(".{1}(?!$)", "$0 "));
                                    }
                                }else{
                                    if(element.getValue()!=null && !element.getValue().equals("")){
                                        tv.setText(element.getValue());
                                    }else {
                                        // The text may be null when the key is unknown or the
                                        // field is empty. The TextView then shows nothing.
                                        tv.setText(getCardData(element, info,infoEn));
                                    }

                                }
                                //Prefix
                                if(element.getPrefix()!=null&&element.getPrefix().get(0).getType().equals("text")) {
                                    tv.setText(element.getPrefix().get(0).getValue() + (getCardData(element, info,infoEn) == null ? "" : getCardData(element, info,infoEn)));
                                }else if(element.getPrefix()!=null&&element.getPrefix().get(0).getType().equals("image")){
                                    // An image prefix also resets the text to the raw card data
                                    // before its icon is attached on the left.
                                    tv.setText(getCardData(element, info,infoEn));
                                    String imageUrl = buildImagePath(style.getTemplateId(), element.getPrefix().get(0).getValue());
                                    // The icon is bounded as a square whose side is the prefix
                                    // width in raw pixels, not multiplied by rate.
                                    downloadImage(imageUrl, element.getPrefix().get(0).getValue(), style.getTemplateId(), tv,null,Integer.parseInt(element.getPrefix().get(0).getWidth()));
                                    tv.setCompoundDrawablePadding(5);
                                }

                                // The order matters. Right alignment is honoured only when paired
                                // with bottom or top. Otherwise horizontal center is checked, then
                                // vertical center, and anything else falls back to top-left.
                                if(element.getHorizon_aligment()!=null&&element.getHorizon_aligment().equals("right") &&
                                        element.getVertical_aligment()!=null&&element.getVertical_aligment().equals("bottom") ){
                                    tv.setGravity(Gravity.RIGHT |Gravity.BOTTOM);
                                } else if(element.getHorizon_aligment()!=null&&element.getHorizon_aligment().equals("right") &&
                                        element.getVertical_aligment()!=null&&element.getVertical_aligment().equals("top") ){
                                    tv.setGravity(Gravity.RIGHT |Gravity.TOP);
                                }else if(element.getHorizon_aligment()!=null&&element.getHorizon_aligment().equals("center")){
                                    tv.setGravity( Gravity.CENTER_HORIZONTAL);
                                }else if(element.getVertical_aligment() != null&&element.getVertical_aligment().equals("center")){
                                    tv.setGravity(Gravity.CENTER_VERTICAL);
                                }else {
                                    tv.setGravity( Gravity.LEFT |Gravity.TOP);
                                }
                                //职位中的逗号替换为空格
                                if(element.getKey().equals("position") ){
                                    if(tv.getText().toString().contains("，") || tv.getText().toString().contains(",")){
                                        String positionfinal = tv.getText().toString().replaceAll("，", ",");
                                        String position = positionfinal.replaceAll(",", " ");
                                        tv.setText(position);
                                    }
                                }
                                llytCard.addView(tv);
                            } else if (element.getValue_type().equals("multext")) {
                                // A multi-line element uses both the template width and height, so
                                // lines beyond the box height are clipped.
                                TextView tv = new TextView(context);
                                LayoutParams params4Tv = new LayoutParams(
                                        (int) (Float.parseFloat(element.getWidth()) * rate),
                                        (int) (Float.parseFloat(element.getHeight()) * rate));
                                params4Tv.setMargins(
                                        (int) (Float.parseFloat(element.getPoint_x()) * rate),
                                        (int) (Float.parseFloat(element.getPoint_y()) * rate),
                                        0, 0);
                                tv.setLayoutParams(params4Tv);

                                tv.setTextColor(Color.parseColor("#" + element.getFont_color()));
                                tv.setTextSize(Float.parseFloat(element.getFont_size()) * rate / 3);

                                //word_space：若存在此字段，文字之间插入空格
                                //bold：若存在此字段，且值为true，文字加粗，否则不加粗
                                if(element.getBold()!=null&&element.getBold().equals("true")){
                                    TextPaint tp = tv.getPaint();
                                    tp.setFakeBoldText(true);
                                }
                                // Unlike the text branch, spacing applies whenever word_space is
                                // non-null, even when it is empty. The element's static value is
                                // never used here.
                                if(element.getWord_space()!=null ){
                                    tv.setText((getCardData(element, info,infoEn) == null ? "" : getCardData(element, info,infoEn)).replaceAll(".{1}(?!$)","$0 "));
                                }else{
                                    tv.setText(getCardData(element, info,infoEn));
                                }

                                if (tv.getText().toString().contains(",")) {
                                    // Each comma becomes a <br/>, and
                                    // Html.fromHtml(...).toString() turns those into newlines. For
                                    // example, "A,B" shows as two lines. Any other markup in the
                                    // text is also interpreted and stripped.
                                    tv.setText(Html.fromHtml(tv.getText().toString().replaceAll(",", "<br/>")).toString());
                                }

                                //按card 的对齐放
                                if(element.getHorizon_aligment()!=null&&element.getHorizon_aligment().equals("right") &&
                                        element.getVertical_aligment()!=null&&element.getVertical_aligment().equals("bottom") ){
                                    tv.setGravity(Gravity.RIGHT |Gravity.BOTTOM);
                                } else if(element.getHorizon_aligment()!=null&&element.getHorizon_aligment().equals("right") &&
                                        element.getVertical_aligment()!=null&&element.getVertical_aligment().equals("top") ){
                                    tv.setGravity(Gravity.RIGHT | Gravity.TOP);
                                }else if(element.getHorizon_aligment()!=null&&element.getHorizon_aligment().equals("center")){
                                    tv.setGravity( Gravity.CENTER_HORIZONTAL);
                                }  else if(element.getVertical_aligment()!=null&&element.getVertical_aligment().equals("center")){
                                    tv.setGravity(Gravity.CENTER_VERTICAL);
                                }else {
                                    tv.setGravity( Gravity.LEFT |Gravity.TOP);
                                }
                                //line_space:若存在此字段且不为空，则设置行距
                                if(element.getLine_space() != null && !element.getLine_space().equals("")){
                                    // With a multiplier of 1, line_space is extra spacing in raw
                                    // pixels added to each line. It is not scaled by rate.
                                    tv.setLineSpacing(Float.parseFloat(element.getLine_space()),1);
                                }
                                llytCard.addView(tv);
                            }
                        }
                    }else if(elementGroup.getLayout_type().equals("grid")){
                        // The grid fills row by row with two columns. Its box is the group's
                        // scaled size and offset on the card.
                        GridLayout gridView = new GridLayout(context);
                        RelativeLayout.LayoutParams params4Gv = new RelativeLayout.LayoutParams(
                                (int) (Float.parseFloat(elementGroup.getWidth()) * rate),
                                (int) (Float.parseFloat(elementGroup.getHeight()) * rate));
                        params4Gv.setMargins(
                                (int) (Float.parseFloat(elementGroup.getPoint_x()) * rate),
                                (int) (Float.parseFloat(elementGroup.getPoint_y()) * rate),
                                0, 0);
                        gridView.setLayoutParams(params4Gv);

                        gridView.setOrientation(GridLayout.HORIZONTAL);
                        gridView.setColumnCount(2);
                        int rowCount;
                        // Rows are the element count halved and rounded up. Five elements give 5 /
                        // 2 + 1 = 3 rows, and four give 2.
                        if (elementGroup.getElement().size() % 2 == 0) {
                            rowCount = elementGroup.getElement().size() / 2;
                        } else {
                            rowCount = elementGroup.getElement().size() / 2 + 1;
                        }
                        gridView.setRowCount(rowCount);
                        // Every cell has the same size: half the scaled group width and the scaled
                        // height divided by the row count.
                        int tvWidth = (int) (Float.parseFloat(elementGroup.getWidth()) * rate / 2);
                        int tvHeight = (int) (Float.parseFloat(elementGroup.getHeight()) * rate / rowCount);
                        for (Element element : elementGroup.getElement()) {
                            // The row count above includes all elements, so skipping empty ones
                            // leaves the reserved height unused at the bottom of the grid.
                            if (getCardData(element, info,infoEn) != null && !getCardData(element, info,infoEn).equals("")) {

                                TextView tv = new TextView(context);
                                // The cell size is passed through LinearLayout.LayoutParams
                                // because GridLayout.LayoutParams copies width and height from any
                                // ViewGroup.LayoutParams.
                                GridLayout.LayoutParams params4Tv = new GridLayout.LayoutParams(new LinearLayout.LayoutParams(tvWidth, tvHeight));
                                tv.setLayoutParams(params4Tv);
                                tv.setGravity(Gravity.CENTER_VERTICAL);
                                tv.setTextColor(Color.parseColor("#" + element.getFont_color()));// 必须"#"+
                                tv.setTextSize(Float.parseFloat(element.getFont_size()) * rate / 3);

                                //Prefix
                                if(element.getPrefix().get(0).getType().equals("text")) {
                                    // Grid cells read the first prefix entry unconditionally. A
                                    // text prefix is joined directly to the data.
                                    tv.setText(element.getPrefix().get(0).getValue() + getCardData(element, info,infoEn));
                                }else if(element.getPrefix().get(0).getType().equals("image")){
                                    tv.setText(getCardData(element, info,infoEn));
                                    String imageUrl = buildImagePath(style.getTemplateId(), element.getPrefix().get(0).getValue());
                                    downloadImage(imageUrl, element.getPrefix().get(0).getValue(), style.getTemplateId(), tv,null,Integer.parseInt(element.getPrefix().get(0).getWidth()));
                                    // Grid icons use wider padding (15 pixels) between the icon
                                    // and the text than fixed text elements do (5).
                                    tv.setCompoundDrawablePadding(15);
                                }
                                gridView.addView(tv);
                            }
                        }
                        llytCard.addView(gridView);
                    }
                }
            }
        }

        return llytCard;
    }

    /**
     * Builds a horizontal row at the group's scaled size and offset. Each element with non-empty
     * data gets its own wrapper holding an optional prefix and a value TextView. For "right" the
     * wrapper's spacing sits on its left, otherwise on its right.
     */
    private static LinearLayout createFlowHorizonView(Context context, ElementGroup elementGroup, float rate, MyInfo info, MyInfoEn infoEn, rsCardStyle style, String leftOrRight, String elementSpace) {
        LinearLayout llytFlow = new LinearLayout(context);
        LayoutParams params4Flow = new LayoutParams((int) (Float.parseFloat(elementGroup.getWidth()) * rate), (int) (Float.parseFloat(elementGroup.getHeight()) * rate));
        // 如果是右对齐，则设置父view的gravity为右对齐
        if (leftOrRight.equals("right")) {
            // Right gravity packs the wrappers against the row's right edge. Left flow relies on
            // the default start gravity.
            llytFlow.setGravity(Gravity.RIGHT);
        }

        params4Flow.setMargins((int) (Float.parseFloat(elementGroup.getPoint_x()) * rate), (int) (Float.parseFloat(elementGroup.getPoint_y()) * rate), 0, 0);
        llytFlow.setLayoutParams(params4Flow);

        llytFlow.setOrientation(LinearLayout.HORIZONTAL);
        for (Element element : elementGroup.getElement()) {
            // Elements with null or empty card data are dropped entirely, so later elements shift
            // over to close the gap.
            if (getCardData(element, info,infoEn) != null && !getCardData(element, info,infoEn).equals("")) {

                LinearLayout llytFlowContent = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llytFlowContent.setLayoutParams(params);
                llytFlowContent.setOrientation(LinearLayout.HORIZONTAL);

                // element_space：若存在此字段，按其像素值设置元素间距
                if (elementSpace != null && !elementSpace.equals("")) {
                    if (leftOrRight.equals("right")) {
                        llytFlowContent.setPadding(Integer.parseInt(elementSpace), 0, 0, 0);
                    } else {
                        llytFlowContent.setPadding(0, 0, Integer.parseInt(elementSpace), 0);
                    }
                }

                // 先添加Prefix
                if (element.getPrefix() != null) {
                    if (element.getPrefix().get(0).getType().equals("text")) {
                        TextView prefixTextView = new TextView(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        prefixTextView.setLayoutParams(params1);
                        prefixTextView.setTextColor(Color.parseColor("#" + element.getFont_color()));
                        prefixTextView.setTextSize(Float.parseFloat(element.getFont_size()) * rate / 3);
                        prefixTextView.setText(element.getPrefix().get(0).getValue());
                        llytFlowContent.addView(prefixTextView);
                    } else if (element.getPrefix().get(0).getType().equals("image")) {
                        ImageView imageView = new ImageView(context);
                        // The image prefix takes the scaled prefix width and the full scaled group
                        // height. FIT_XY stretches the icon to that box.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (Float.parseFloat(element.getPrefix().get(0).getWidth()) * rate), (int) (Float.parseFloat(elementGroup.getHeight()) * rate)));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        String imageUrl = buildImagePath(style.getTemplateId(), element.getPrefix().get(0).getValue());
                        // The drawable goes to the ImageView, so the width argument has no effect
                        // on this call.
                        downloadImage(imageUrl, element.getPrefix().get(0).getValue(), style.getTemplateId(), null, imageView, Integer.parseInt(element.getPrefix().get(0).getWidth()));
                        llytFlowContent.addView(imageView);
                    }
                }

                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // A 10-pixel gap separates the text from an image prefix. Text prefixes sit flush
                // against the value.
                if(element.getPrefix()!=null){
                    if(element.getPrefix().get(0).getType().equals("image")){
                        textView.setPadding(10, 0, 0, 0);
                    }else{
                        textView.setPadding(0, 0, 0, 0);
                    }
                }else{
                    textView.setPadding(0, 0, 0, 0);
                }


                textView.setTextColor(Color.parseColor("#" + element.getFont_color()));
                textView.setTextSize(Float.parseFloat(element.getFont_size()) * rate / 3);
                // A non-empty static value replaces the user's data for display. The skip test
                // above still depends on the user's data being non-empty.
                if(element.getValue()!=null&&!element.getValue().equals("")){
                    textView.setText(element.getValue());
                }else{
                    textView.setText(getCardData(element, info,infoEn));
                }

                // Only the vertical alignments bottom and center are applied here. Horizontal
                // placement comes from the row's gravity.
                if (element.getVertical_aligment() != null && element.getVertical_aligment().equals("bottom")) {
                    textView.setGravity( Gravity.BOTTOM);
                } else if (element.getVertical_aligment() != null && element.getVertical_aligment().equals("center")) {
                    textView.setGravity( Gravity.CENTER_VERTICAL);
                }
                // The same comma normalisation as in fixed text elements, so the position value
                // shows its parts separated by spaces.
                if(element.getKey().equals("position")){
                    if(textView.getText().toString().contains("，") || textView.getText().toString().contains(",")) {
                        String position = textView.getText().toString().replaceAll("，", ",").replaceAll(",", " ");
                        textView.setText(position);
                    }
                }
                //判断是否是多行text格式
                if (element.getValue_type().equals("multext")) {
                    if (textView.getText().toString().contains(",")) {
                        String html = textView.getText().toString().replaceAll(",", "<br/>");
                        textView.setText(Html.fromHtml(html).toString());
                    }
                    if(element.getLine_space() != null){
                        textView.setLineSpacing(0,1.2f);
                    }
                }
                llytFlowContent.addView(textView);
                llytFlow.addView(llytFlowContent);
            }
        }
        return llytFlow;
    }

    /**
     * Builds a column at the group's scaled offset and width. Each element with non-empty data
     * becomes a full-width row holding an optional prefix and the value text, in that order.
     */
    private static LinearLayout createVerticalFlowView(Context context, ElementGroup elementGroup, float rate, MyInfo info, MyInfoEn infoEn, rsCardStyle style) {
        LinearLayout llytFlow = new LinearLayout(context);
        // The height wraps the rows, so the template's group height is not used for vertical
        // flows.
        LayoutParams params4Flow = new LayoutParams((int) (Float.parseFloat(elementGroup.getWidth()) * rate), LayoutParams.WRAP_CONTENT);
        params4Flow.setMargins((int) (Float.parseFloat(elementGroup.getPoint_x()) * rate), (int) (Float.parseFloat(elementGroup.getPoint_y()) * rate), 0, 0);
        llytFlow.setLayoutParams(params4Flow);
        llytFlow.setOrientation(LinearLayout.VERTICAL);
        for (Element element : elementGroup.getElement()) {
            //如果取到的信息为空的话，跳过该元素
            if (getCardData(element, info,infoEn) != null && !getCardData(element, info,infoEn).equals("")) {
                LinearLayout llytFlowContent = new LinearLayout(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llytFlowContent.setLayoutParams(params);

                // Row gravity follows the element's horizontal alignment. Rows without one stay
                // left-aligned.
                if (element.getHorizon_aligment() != null && element.getHorizon_aligment().equals("right")) {
                    llytFlowContent.setGravity(Gravity.RIGHT);
                } else if(element.getHorizon_aligment() != null && element.getHorizon_aligment().equals("center")) {
                    llytFlowContent.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                llytFlowContent.setOrientation(LinearLayout.HORIZONTAL);
                // 先添加Prefix
                if (element.getPrefix() != null) {
                    if (element.getPrefix().get(0).getType().equals("text")) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(params1);
                        textView.setTextColor(Color.parseColor("#" + element.getFont_color()));
                        textView.setTextSize(Float.parseFloat(element.getFont_size()) * rate / 3);
                        textView.setText(element.getPrefix().get(0).getValue());
                        llytFlowContent.addView(textView);
                    } else if (element.getPrefix().get(0).getType().equals("image")) {
                        ImageView imageView = new ImageView(context);
                        // Unlike the horizontal flow, the icon uses the prefix's own scaled width
                        // and height, is centred vertically, and keeps its proportions through
                        // FIT_CENTER.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                (int)(Float.parseFloat(element.getPrefix().get(0).getWidth()) * rate), (int) (Float.parseFloat(element.getPrefix().get(0).getHeight()) * rate));
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(params1);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        String imageUrl = buildImagePath(style.getTemplateId(), element.getPrefix().get(0).getValue());
                        downloadImage(imageUrl, element.getPrefix().get(0).getValue(), style.getTemplateId(), null, imageView, Integer.parseInt(element.getPrefix().get(0).getWidth()));
                        llytFlowContent.addView(imageView);
                    }
                }

                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centring the text vertically keeps it level with an icon that is taller than one
                // line.
                params1.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params1);
                if(element.getPrefix()!=null) {
                    if (element.getPrefix().get(0).getType().equals("image")) {
                        textView.setPadding(10, 0, 0, 0);
                    }
                }

                textView.setTextColor(Color.parseColor("#" + element.getFont_color()));
                textView.setTextSize(Float.parseFloat(element.getFont_size()) * rate / 3);
                if(element.getValue()!=null&&!element.getValue().equals("")){
                    textView.setText(element.getValue());
                }else{
                    textView.setText(getCardData(element, info,infoEn));
                }

                llytFlowContent.addView(textView);
                llytFlow.addView(llytFlowContent);
            }
        }
        return llytFlow;
    }

    /**
     * Maps an element key to a contact field. A non-null info always takes priority, and infoEn is
     * consulted only when info is null. Unknown keys, and a missing position, return null.
     */
    private static String getCardData(Element element, MyInfo info,MyInfoEn infoEn) {
        if (element.getKey().equals("telephone")) {
            if(info!=null){
                return info.getTelephone();
            }else if(infoEn!=null){
                return infoEn.getEnTele();
            }
        } else if (element.getKey().equals("fax")) {
            if(info!=null){
                return info.getFax();
            }else if(infoEn!=null){
                return infoEn.getEnFax();
            }
        } else if (element.getKey().equals("mobilephone")) {
            if(info!=null){
                return info.getPhone();
            }else if(infoEn!=null){
                return infoEn.getEnPhone();
            }

        } else if (element.getKey().equals("email")) {
            if(info!=null){
                return info.getEmail();
            }else if(infoEn!=null){
                return infoEn.getEnEmail();
            }

        } else if (element.getKey().equals("username")) {
            if(info!=null){
                return info.getName();
            }else if(infoEn!=null){
                return infoEn.getEnName();
            }

        } else if (element.getKey().equals("position")) {
            if(info!=null){
                if(info.getPosition()!=null){
                    // Full-width commas are normalised to ASCII so the callers' comma handling
                    // sees one form.
                    return info.getPosition().replace("，", ",");
                }
            }else if(infoEn!=null){
                if(infoEn.getEnPosition()!=null){
                    return infoEn.getEnPosition().replace("，", ",");
                }
            }


        } else if (element.getKey().equals("company")) {
            if(info!=null){
                if (element.getValue_type().equals("multext")) {
                    // For multi-line company text, commas become <br/> and are rendered to
                    // newlines. For example, "A，B" yields "A\nB". info.getCompany() must be
                    // non-null on this path.
                    String message = info.getCompany().replace("，", ",").replace(",", "<br/>");
                    return Html.fromHtml(message).toString();
                } else {
                    return info.getCompany();
                }
            }else if(infoEn!=null){
                // The English company and address are returned unchanged, even for multi-line
                // elements.
                return infoEn.getEnCompany();
            }

        } else if (element.getKey().equals("address")) {
            if(info!=null){
                if (element.getValue_type().equals("multext")) {
                    String message = info.getAddress().replace("，", ",").replace(",", "<br/>");
                    return Html.fromHtml(message).toString();
                } else {
                    return info.getAddress();
                }
            }else if(infoEn!=null){
                return infoEn.getEnAddress();
            }


        } else if (element.getKey().equals("website")) {
            if(info!=null){
                return info.getWebUrl();
            }else if(infoEn!=null){
                return infoEn.getEnWeburl();
            }

        }
        // Reached for unrecognised keys, or when the matching info object's position is null.
        return null;
    }

    /**
     * Joins the resource base, the template id and the image name. Template "12" with "bg.png"
     * gives the base followed by "12_cn/resources/bg.png".
     */
    private static String buildImagePath(String styleId, String imageName) {
        StringBuffer sb = new StringBuffer();
        sb.append(UrlConstant.getResources);
        sb.append(styleId);
        sb.append("_cn/resources/");
        sb.append(imageName);
        return sb.toString();
    }

    /**
     * Loads an image from the local cache or the network and attaches it to the TextView as a left
     * compound drawable when textView is non-null, or else to the ImageView. When no image is
     * obtained, neither view is changed.
     */
    private static void downloadImage(String url, String imageName, String styleId, TextView textView, ImageView imageView, int drawableWidth) {
        Drawable drawable = null;

        try {
            // The cache file name is prefixed with the template id, so the same image name under
            // different templates is stored separately.
            String imagename = styleId + "_" + imageName;
            String path = FileUtil.initPath() + "/" + imagename;
            Bitmap bipmap = null;
            try {
                File file = new File(path);
                // Decode failures are swallowed, and a null bitmap falls through to a fresh
                // download.
                if (file.exists()){
                    bipmap = BitmapFactory.decodeFile(path);
                }
            } catch (Exception e) {

            }
            if(bipmap != null){
                drawable = new BitmapDrawable(bipmap);
            }else{
                // openStream blocks until the connection opens, and createFromStream reads the
                // whole image on the calling thread.
                InputStream inputStream = new URL(url).openStream();
                drawable = Drawable.createFromStream(inputStream, styleId + "_" + imageName);
                inputStream.close();
                if (drawable == null) {
                    // Not an image: nothing to cache or show.
                    return;
                }
                // The downloaded drawable is taken to be a BitmapDrawable so its bitmap can be
                // saved as a lossless PNG (quality 100) for the next call.
                FileOutputStream fileOutputStream = null;
                // 下载后缓存到本地
                 bipmap = ((BitmapDrawable) drawable).getBitmap();
                try {
                    // The cache directory is created on demand before the file is written.
                    File dir = new File(FileUtil.initPath());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(FileUtil.initPath(), imagename);
                    // Writes only when the file did not already exist. An existing but unreadable
                    // cache file is never overwritten.
                    if(file.createNewFile()) {
                        fileOutputStream = new FileOutputStream(file);
                        if (bipmap != null) {
                            bipmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } else {
                            fileOutputStream.write(null);
                        }
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    // Closing is attempted even after a write error. Any failure while closing is
                    // ignored.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Throwable t) {}
                }
            }
        } catch (IOException e) {
            // A failed download leaves no drawable, so the views keep whatever they showed before.
            drawable = null;
        }
        if (drawable != null) {
            if (textView != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first. A width of 60 gives a 60 × 60 pixel icon.
                drawable.setBounds(0, 0, drawableWidth, drawableWidth);
                textView.setCompoundDrawables(drawable, null, null, null);
            } else if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
