/*
 * Serializable practice location record that Gson fills from JSON using each field's
 * @SerializedName key.
 */
package com.example.pfsoft.crudmysql;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Praktek implements Serializable {

    @SerializedName("no_antri")
    public String no_antri;

    @SerializedName("nm_lok")
    public String nm_lok;

    /**
     * The only numeric field, so the JSON value under "lok_id" must parse as an int.
     */
    @SerializedName("lok_id")
    public int lok_id;

    @SerializedName("alamat")
    public String alamat;

    @SerializedName("jam_buka")
    public String jam_buka;

    @SerializedName("jen_dok")
    public String jen_dok;

    @SerializedName("nm_dok")
    public String nm_dok;

    @SerializedName("foto")
    public String foto;
}
