package com.nordatec.tamara.service;

import com.nordatec.tamara.util.Const;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST client. Named like the library class, so that one is written out in full.
 */
public class Retrofit {

    /**
     * A new client on every call, so it always uses the current Const.BASE_API_URL.
     */
    public static retrofit2.Retrofit setup() {
        return new retrofit2.Retrofit.Builder()
                .baseUrl(Const.BASE_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
