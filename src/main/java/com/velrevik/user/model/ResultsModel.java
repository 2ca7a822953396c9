/*
 * Holds one game's result snapshot: name, start and end time, draw time, a show_result value, and
 * two sets of haru, dhai, double and teenpatti numbers, current and old. Nothing changes after
 * construction.
 */
package com.velrevik.user.model;

public class ResultsModel {
    /**
     * Each old_ field pairs with the plain field of the same suffix, giving two parallel sets of
     * four numbers.
     */
    private String game_name, start_time, end_time, show_result, draw_time, haru_num, dhai_num, double_num, teenpatti_num, old_haru_num, old_dhai_num, old_double_num, old_teenpatti_num;

    /**
     * Takes thirteen positional String parameters. The numbers come here in the order haru, dhai,
     * double, teenpatti, the reverse of RecordResultModel, and a swapped argument compiles without
     * complaint.
     */
    public ResultsModel(String game_name, String start_time, String end_time, String show_result, String draw_time, String haru_num, String dhai_num, String double_num, String teenpatti_num, String old_haru_num, String old_dhai_num, String old_double_num, String old_teenpatti_num) {
        this.game_name = game_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.show_result = show_result;
        this.draw_time = draw_time;
        this.haru_num = haru_num;
        this.dhai_num = dhai_num;
        this.double_num = double_num;
        this.teenpatti_num = teenpatti_num;
        this.old_haru_num = old_haru_num;
        this.old_dhai_num = old_dhai_num;
        this.old_double_num = old_double_num;
        this.old_teenpatti_num = old_teenpatti_num;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getShow_result() {
        return show_result;
    }

    public String getDraw_time() {
        return draw_time;
    }

    public String getHaru_num() {
        return haru_num;
    }

    public String getDhai_num() {
        return dhai_num;
    }

    public String getDouble_num() {
        return double_num;
    }

    public String getTeenpatti_num() {
        return teenpatti_num;
    }

    public String getOld_haru_num() {
        return old_haru_num;
    }

    public String getOld_dhai_num() {
        return old_dhai_num;
    }

    public String getOld_double_num() {
        return old_double_num;
    }

    public String getOld_teenpatti_num() {
        return old_teenpatti_num;
    }
}
