/*
 * Base URL constants; IP is HttpUtils' default Retrofit base URL.
 */
package me.lannonex.ordinary.Interface;

/**
 * 操作网址的
 */

public interface UrlUtils {
 String  IP2 = "http://cdn.service.example/";
    String IP = "https://service.example/api/";
}
