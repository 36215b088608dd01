package com.ixvinia.java.util;

/**
 *
 * 格式器
 *
 */

public class Format {


}
