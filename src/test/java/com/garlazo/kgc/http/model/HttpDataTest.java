package com.garlazo.kgc.http.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;

/** The envelope every API answer comes in: 3001 to 3006 mean the token is gone. */
public class HttpDataTest {

    private static HttpData<String> parse(int code) {
        Type type = new TypeToken<HttpData<String>>() {}.getType();
        return new Gson().fromJson("{\"code\":" + code + ",\"msg\":\"m\",\"data\":\"d\"}", type);
    }

    @Test
    public void tokenCodesAre3001To3006() {
        assertTrue(parse(3001).isTokenInvalid());
        assertTrue(parse(3006).isTokenInvalid());
        assertFalse(parse(3000).isTokenInvalid());
        assertFalse(parse(3007).isTokenInvalid());
        assertFalse(parse(1000).isTokenInvalid());
    }
}
