package com.example.dotdevourer;

import android.content.Context;
import android.content.SharedPreferences;

public class GameDataManager {
    private static final String PREFS_NAME = "PacmanPrefs";
    private static final String HIGH_SCORE_KEY = "highScore";

    private SharedPreferences sharedPreferences;

    public GameDataManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Lấy điểm cao cho trò chơi
    public int getHighScore() {
        // Returns 0 when nothing is stored yet or after resetHighScore.
        return sharedPreferences.getInt(HIGH_SCORE_KEY, 0);
    }

    // Lưu điểm cao cho trò chơi nếu lớn hơn điểm cao hiện tại
    public void saveHighScore(int newHighScore) {
        int currentHighScore = getHighScore();
        // Only a strictly higher score is written, so an equal or lower score leaves the stored
        // value as it is.
        if (newHighScore > currentHighScore) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(HIGH_SCORE_KEY, newHighScore);
            // apply() writes in the background, but the next getHighScore already sees the new
            // value.
            editor.apply();
        }
    }

    // Xóa điểm cao đã lưu
    public void resetHighScore() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(HIGH_SCORE_KEY);
        editor.apply();
    }
}
