/*
 * Gson fills the response's fields from the server's JSON by their exact names, so RESULT must
 * match the key's case. A key that the answer lacks leaves its field null.
 */
package com.jalrefen.pizzadivina.CommonBean;

import java.util.List;

/**
 * The server's answer: RESULT is "YES" or "NO", message holds a status code, systemUpdate "2"
 * means maintenance, and data holds the answer's items.
 */
public class JsonArrayResponse<T> {

    private String RESULT;
    private String message;
    private String systemUpdate;
    private List<T> data;

    public String getRESULT() { return RESULT; }
    public String getMessage() { return message; }
    public String getSystemUpdate() { return systemUpdate; }
    public List<T> getData() { return data; }
}
