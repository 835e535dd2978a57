/*
 * Holds one scorer row as plain strings; FScores fills the player name, goal count and image URL
 * from the JSON name, goal and file fields, but never sets counter.
 */
package org.obvavio.arteshesorkh.models;

public class MBestScore {
    private String counter;
    private String playerName;
    private String countGol;
    private String urlImgPlayer;

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getCountGol() {
        return countGol;
    }

    public void setCountGol(String countGol) {
        this.countGol = countGol;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getUrlImgPlayer() {
        return urlImgPlayer;
    }

    public void setUrlImgPlayer(String urlImgPlayer) {
        this.urlImgPlayer = urlImgPlayer;
    }
}
