/*
 * Holds one league-table row as five independent strings with getters and setters and no
 * validation, so numeric columns such as the score are kept as text.
 */
package org.obvavio.arteshesorkh.models;

public class MLeague {

    private String categoryTeam;
    private String nameTeam;
    private String GameTeam;
    private String differenceTeam;
    private String scoreTeam;

    public String getCategoryTeam() {
        return categoryTeam;
    }

    public void setCategoryTeam(String categoryTeam) {
        this.categoryTeam = categoryTeam;
    }

    public String getNameTeam() {
        return nameTeam;
    }

    public void setNameTeam(String nameTeam) {
        this.nameTeam = nameTeam;
    }

    public String getGameTeam() {
        return GameTeam;
    }

    /**
     * The field is named GameTeam with a capital G, so it differs from the parameter gameTeam by
     * case and the assignment needs no this qualifier.
     */
    public void setGameTeam(String gameTeam) {
        GameTeam = gameTeam;
    }

    public String getDifferenceTeam() {
        return differenceTeam;
    }

    public void setDifferenceTeam(String differenceTeam) {
        this.differenceTeam = differenceTeam;
    }

    public String getScoreTeam() {
        return scoreTeam;
    }

    public void setScoreTeam(String scoreTeam) {
        this.scoreTeam = scoreTeam;
    }
}
