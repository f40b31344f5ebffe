/*
 * Robolectric tests that start MainActivity, then drive its PacmanView by key events, button
 * presses or direct calls, and move the main looper's clock in 150 ms steps so that each step is
 * one game tick. Checks read the view's package-visible fields (px, py, gx, gy, grid) directly.
 * Score labels are read only after awaitLabels, because they are updated from another thread. Each
 * test that uses the activity calls start first, and the game always begins with Pac-Man at 9,15.
 */
package com.example.dotdevourer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PacmanView game;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = activity.findViewById(R.id.pacmanView);
    }

    // Runs n ticks of the game clock.
    private void tick(int n) {
        // The clock reposts itself every 150 ms, so idling 150·n ms runs exactly n ticks; for
        // example, n = 3 idles 450 ms. This value must match TICK_MS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150L * n));
    }

    // Lets the score thread post its label update, then runs it without moving the game clock.
    private void awaitLabels() throws InterruptedException {
        // The sleep is real time and leaves the looper's clock unchanged, so idle() runs only the
        // tasks already posted and starts no tick.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private GameDataManager data() {
        return new GameDataManager(RuntimeEnvironment.getApplication());
    }

    private void assertAt(int x, int y) {
        // Comparing "x,y" strings makes a failure show both coordinates at once.
        assertEquals(x + "," + y, game.px + "," + game.py);
    }

    @Test
    public void startShowsMazeLabelsAndButtons() throws InterruptedException {
        // The score is stored before start, so the label the activity first shows should read 70.
        data().saveHighScore(70);
        start();
        assertNotNull(game);
        for (int id : new int[] {R.id.btnUp, R.id.btnDown, R.id.btnLeft, R.id.btnRight}) {
            assertNotNull(activity.findViewById(id));
        }
        awaitLabels();
        assertEquals("Score: 0", label(R.id.scoreTextView));
        assertEquals("High Score: 70", label(R.id.highScoreTextView));
    }

    @Test
    public void buttonsSteerByClickAndLongPress() {
        start();
        int[] buttons = {R.id.btnRight, R.id.btnUp, R.id.btnDown, R.id.btnLeft};
        // Right takes him from 9,15 to 10,15, up to 10,14, down back to 10,15, and left to 9,15.
        // Because the run ends on the start tile, the long-press pass can expect the same tiles.
        int[][] tiles = {{10, 15}, {10, 14}, {10, 15}, {9, 15}};
        for (boolean longPress : new boolean[] {false, true}) {
            for (int i = 0; i < 4; i++) {
                if (longPress) {
                    assertTrue(activity.findViewById(buttons[i]).performLongClick());
                } else {
                    activity.findViewById(buttons[i]).performClick();
                }
                tick(1);
                assertAt(tiles[i][0], tiles[i][1]);
            }
        }
    }

    @Test
    public void arrowsAndWasdSteerOtherKeysPassOn() {
        start();
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_S,
                KeyEvent.KEYCODE_A};
        // Arrows and WASD map to the same four directions, so key i expects tile i % 4.
        int[][] tiles = {{10, 15}, {10, 14}, {10, 15}, {9, 15}};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(activity.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i])));
            tick(1);
            assertAt(tiles[i % 4][0], tiles[i % 4][1]);
        }
        // Returning false for an unused key lets the activity pass it on.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_X,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)));
    }

    @Test
    public void dotsScoreWallsStopAndAGhostEndsTheGame() throws InterruptedException {
        start();
        game.setDirection(0);
        tick(5);
        // He eats the dots at x = 10 to 14 on row 15, which is 5 × 10 = 50.
        assertEquals(50, game.getScore());
        tick(3);
        // The tile at 15,15 is a wall, so three more ticks leave him at 14 with no more points.
        assertAt(14, 15);
        assertEquals(50, game.getScore());
        awaitLabels();
        assertEquals("Score: 50", label(R.id.scoreTextView));

        // Standing still, he is caught: the score is saved and a new game starts at 0.
        for (int i = 0; i < 100 && game.getScore() > 0; i++) {
            tick(1);
        }
        assertEquals(0, game.getScore());
        assertAt(9, 15);
        // The caught game calls newMaze, which refills the dot he ate and puts him back at the
        // start.
        assertEquals('.', game.grid[15][10]);
        awaitLabels();
        assertEquals("High Score: 50", label(R.id.highScoreTextView));

        // A lower score at the next game's end leaves it.
        game.setDirection(0);
        tick(1);
        // The first tick to the right eats 10,15 again.
        assertEquals(10, game.getScore());
        for (int i = 0; i < 100 && game.getScore() > 0; i++) {
            tick(1);
        }
        assertEquals(0, game.getScore());
        assertEquals(50, data().getHighScore());
    }

    @Test
    public void powerPelletLetsPacManEatAGhost() {
        start();
        // Left to the corner pellet, where he waits for the red ghost to come near.
        String route = "2222211223" + "33333333" + "2";
        for (char d : route.toCharArray()) {
            game.setDirection(d - '0');
            tick(1);
        }
        assertAt(1, 15);
        assertEquals(110 + 50, game.getScore());
        // The red ghost, vulnerable now, meets him: 200 points, and it is back in the house.
        tick(1);
        // 160 + 200 for the vulnerable ghost gives 360.
        assertEquals(360, game.getScore());
        // An eaten ghost is moved to HOME_X, HOME_Y, which is 9,9.
        assertEquals("9,9", game.gx[0] + "," + game.gy[0]);
    }

    @Test
    public void clearedMazeIsFilledAgainWithTheScoreKept() {
        start();
        game.setDirection(0);
        tick(1);
        for (char[] row : game.grid) {
            for (int x = 0; x < row.length; x++) {
                if (row[x] == '.' || row[x] == 'o') {
                    row[x] = ' ';
                }
            }
        }
        // With every other dot gone, the next tick eats 11,15 (10 + 10 = 20). That empties the
        // maze, which triggers the refill and sends him back to 9,15.
        game.grid[15][11] = '.';
        tick(1);
        assertEquals(20, game.getScore());
        assertEquals('o', game.grid[1][1]);
        assertEquals('.', game.grid[15][11]);
        assertAt(9, 15);
    }

    @Test
    public void resetHighScoreClearsIt() {
        GameDataManager data = data();
        data.saveHighScore(90);
        data.resetHighScore();
        assertEquals(0, data.getHighScore());
        data.saveHighScore(30);
        assertEquals(30, data.getHighScore());
    }

    @Test
    public void stopEndsTheClockAndTheScoreThread() throws InterruptedException {
        start();
        ((ViewGroup) game.getParent()).removeView(game);
        game.setDirection(0);
        tick(2);
        assertAt(9, 15);

        controller.pause().stop().destroy();
        awaitLabels();
        TextView score = activity.findViewById(R.id.scoreTextView);
        // Once the activity is destroyed, the score thread should post nothing, so the text set
        // here must stay.
        score.setText("stopped");
        awaitLabels();
        assertEquals("stopped", score.getText().toString());
    }
}
