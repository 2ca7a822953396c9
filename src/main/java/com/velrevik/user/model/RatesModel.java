/*
 * Read-only record of one game's rates: its name and the sp, dp, jodi and single rate values. Each
 * is a string set in the constructor and never changed.
 */
package com.velrevik.user.model;

public class RatesModel {
    private String id, game_name, sp_rate, dp_rate, jodi_rate, single_rate;

    public RatesModel(String id, String game_name, String sp_rate, String dp_rate, String jodi_rate, String single_rate) {
        this.id = id;
        this.game_name = game_name;
        this.sp_rate = sp_rate;
        this.dp_rate = dp_rate;
        this.jodi_rate = jodi_rate;
        this.single_rate = single_rate;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getSp_rate() {
        return sp_rate;
    }

    public String getDp_rate() {
        return dp_rate;
    }

    public String getJodi_rate() {
        return jodi_rate;
    }

    public String getSingle_rate() {
        return single_rate;
    }
}
