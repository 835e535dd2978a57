/*
 * Holds one fixture as six strings with plain getters and setters. Nothing is parsed or checked,
 * and any field that was never set reads as null.
 */
package org.obvavio.arteshesorkh.models;

/**
 * One game of a week's fixtures: the two teams, their results, and when it is played.
 */
public class MProgram {
    private String team1;
    private String team2;
    /**
     * Results are strings, not numbers, so no arithmetic or range check happens here. result1
     * pairs with team1 and result2 with team2, by their suffixes.
     */
    private String result1;
    private String result2;
    private String time;
    private String date;

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getResult1() {
        return result1;
    }

    public void setResult1(String result1) {
        this.result1 = result1;
    }

    public String getResult2() {
        return result2;
    }

    public void setResult2(String result2) {
        this.result2 = result2;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
