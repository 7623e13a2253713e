/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.google.app.zBar.decoding;

public class ZBarDecoder
{

}
