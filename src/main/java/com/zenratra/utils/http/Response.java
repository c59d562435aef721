package com.zenratra.utils.http;

/** What came back for a request: the HTTP status and the body's bytes. */
public class Response {

    public int responseCode;

    public byte[] responseContent;
}
