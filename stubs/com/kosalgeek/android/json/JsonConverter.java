/*
 * Stand-in for the kosalgeek JSON helper, which no registry reached here serves: hands a JSON
 * array on to Gson, which maps each entry by its fields' @SerializedName keys.
 */
package com.kosalgeek.android.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonConverter<T> {
    public ArrayList<T> toArrayList(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }
}
