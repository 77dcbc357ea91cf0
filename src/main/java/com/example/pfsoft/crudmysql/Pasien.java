/*
 * Serializable patient entry, so it can travel in an Intent or Bundle; each @SerializedName gives
 * the JSON key Gson maps to that field.
 */
package com.example.pfsoft.crudmysql;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pasien implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("username")
    public String username;

    @SerializedName("keluhan")
    public String keluhan;

    @SerializedName("no_lok")
    public String no_lok;

    @SerializedName("no_antri")
    public String no_antri;

    @SerializedName("tgl_trans")
    public String tgl_trans;

    @SerializedName("hp")
    public String hp;

}
