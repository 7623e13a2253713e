package com.ht.myqrcard.Model.request;

/**
 * 上传名片的请求体。QueryCardAction holds a field of this type but sends its rsCard list instead,
 * so nothing reads or writes any member of it.
 */
public class rqQueryUploadCard {
}
