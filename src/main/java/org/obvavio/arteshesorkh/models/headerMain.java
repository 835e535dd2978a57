/*
 * Holds one match for the home header as ten strings: the two teams, file_1 and file_2, the two
 * results, davar, the stadium, and the date and time added. Each field has a plain getter and
 * setter; nothing is parsed or checked, so unset fields read as null. Fields ending in _1 belong
 * to the first side and those ending in _2 to the second.
 */
package org.obvavio.arteshesorkh.models;

/**
 * One match of the home header.
 */
public class headerMain {
    private String team_1;
    private String team_2;
    /**
     * file_1 and file_2 are stored as plain strings; this class does not load or check them.
     */
    private String file_1;
    private String file_2;
    private String result_1;
    private String result_2;
    private String davar;
    private String stadium;
    /**
     * date_add and time_add are separate strings, with no combined date value.
     */
    private String date_add;
    private String time_add;

    public String getTeam_1() {
        return team_1;
    }

    public void setTeam_1(String team_1) {
        this.team_1 = team_1;
    }

    public String getTeam_2() {
        return team_2;
    }

    public void setTeam_2(String team_2) {
        this.team_2 = team_2;
    }

    public String getFile_1() {
        return file_1;
    }

    public void setFile_1(String file_1) {
        this.file_1 = file_1;
    }

    public String getFile_2() {
        return file_2;
    }

    public void setFile_2(String file_2) {
        this.file_2 = file_2;
    }

    public String getResult_1() {
        return result_1;
    }

    public void setResult_1(String result_1) {
        this.result_1 = result_1;
    }

    public String getResult_2() {
        return result_2;
    }

    public void setResult_2(String result_2) {
        this.result_2 = result_2;
    }

    public String getDavar() {
        return davar;
    }

    public void setDavar(String davar) {
        this.davar = davar;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getDate_add() {
        return date_add;
    }

    public void setDate_add(String date_add) {
        this.date_add = date_add;
    }

    public String getTime_add() {
        return time_add;
    }

    public void setTime_add(String time_add) {
        this.time_add = time_add;
    }
}
