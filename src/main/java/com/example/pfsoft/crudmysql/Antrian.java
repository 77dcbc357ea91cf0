/*
 * Serializable record for one queue entry, filled from JSON by Gson and passed whole between
 * activities as an Intent extra. Each annotation repeats the field's JSON key, so a Java field can
 * be renamed without breaking the mapping.
 */
package com.example.pfsoft.crudmysql;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Antrian implements Serializable {
    @SerializedName("trxid")
    public Integer trxid;

    @SerializedName("nm_lok")
    public String nm_lok;

    @SerializedName("no_lok")
    public String no_lok;

    @SerializedName("nm_dok")
    public String nm_dok;

    @SerializedName("alamat")
    public String alamat;

    @SerializedName("jen_dok")
    public String jen_dok;

    @SerializedName("jam_buka")
    public String jam_buka;

    /**
     * Boxed numbers stay null when Gson finds no such key, and string concatenation then prints
     * "null".
     */
    @SerializedName("no_antri")
    public Integer no_antri;

    @SerializedName("antrinow")
    public String antrinow;

    @SerializedName("tot")
    public String tot;

    @SerializedName("tgl_trans")
    public String tgl_trans;

    @SerializedName("keluhan")
    public String keluhan;

    @SerializedName("username")
    public String username;

}
