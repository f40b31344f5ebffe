package com.example.dotdevourer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

// The game: a tile maze where Pac-Man and four ghosts move one tile a tick on the view's clock.
public class PacmanView extends View {
    // '#' wall, '.' dot, 'o' power pellet, ' ' open path, '-' door and 'H' inside of the ghost house.
    private static final String[] MAZE = {
            "###################",
            "#o.......#.......o#",
            "#.##.###.#.###.##.#",
            "#.................#",
            "#.##.#.#####.#.##.#",
            "#....#...#...#....#",
            "####.###.#.###.####",
            "####.#.......#.####",
            "####.#.##-##.#.####",
            "####...#HHH#...####",
            "####.#.#####.#.####",
            "####.#.......#.####",
            "####.#.#####.#.####",
            "#........#........#",
            "#.##.###.#.###.##.#",
            "#o.#..... .....#.o#",
            "##.#.#.#####.#.#.##",
            "#....#...#...#....#",
            "#.######.#.######.#",
            "#.................#",
            "###################",
    };
    // Direction codes as in MainActivity: 0 right, 1 down, 2 left, 3 up.
    private static final int[] DX = {1, 0, -1, 0};
    private static final int[] DY = {0, 1, 0, -1};
    private static final int TICK_MS = 150;
    private static final int POWER_TICKS = 40; // how long the ghosts stay vulnerable
    private static final int FLASH_TICKS = 12; // the last of those ticks, flashing
    private static final int START_X = 9, START_Y = 15;
    private static final int HOME_X = 9, HOME_Y = 9; // inside the ghost house, below its door
    private static final int[][] GHOST_START = {{9, 7}, {9, 9}, {8, 9}, {10, 9}};

    final char[][] grid = new char[MAZE.length][];
    int px, py; // Pac-Man's tile
    private int dir, next; // his way and the asked one, -1 before any
    final int[] gx = new int[4], gy = new int[4];
    private final int[] gdir = new int[4];
    private final boolean[] vulnerable = new boolean[4];
    private int score, powerTicks, ticks;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            tick();
            postDelayed(this, TICK_MS);
        }
    };

    public PacmanView(Context context) {
        this(context, null);
    }

    public PacmanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        newMaze();
    }

    public void setDirection(int direction) {
        next = direction;
    }

    public int getScore() {
        return score;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(clock, TICK_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clock);
        super.onDetachedFromWindow();
    }

    // Fills the maze again and puts everyone at the start; the score stays.
    private void newMaze() {
        for (int y = 0; y < MAZE.length; y++) {
            grid[y] = MAZE[y].toCharArray();
        }
        px = START_X;
        py = START_Y;
        dir = next = -1;
        for (int i = 0; i < 4; i++) {
            gx[i] = GHOST_START[i][0];
            gy[i] = GHOST_START[i][1];
            gdir[i] = 3;
        }
        Arrays.fill(vulnerable, false);
        powerTicks = ticks = 0;
    }

    private void tick() {
        ticks++;
        if (next >= 0 && open(px + DX[next], py + DY[next], false)) {
            dir = next;
        }
        if (dir >= 0 && open(px + DX[dir], py + DY[dir], false)) {
            px += DX[dir];
            py += DY[dir];
        }
        char c = grid[py][px];
        if (c == '.' || c == 'o') {
            grid[py][px] = ' ';
            score += c == '.' ? 10 : 50;
            if (c == 'o') {
                powerTicks = POWER_TICKS;
                Arrays.fill(vulnerable, true);
            }
            if (cleared()) {
                newMaze();
            }
        }
        if (!meetGhosts()) {
            if (powerTicks > 0 && --powerTicks == 0) {
                Arrays.fill(vulnerable, false);
            }
            // The ghosts leave the house one after another.
            for (int i = 0; i < 4; i++) {
                if (ticks > i * 10) {
                    moveGhost(i);
                }
            }
            meetGhosts();
        }
        invalidate();
    }

    private boolean cleared() {
        for (char[] row : grid) {
            for (char c : row) {
                if (c == '.' || c == 'o') {
                    return false;
                }
            }
        }
        return true;
    }

    // A vulnerable ghost met is eaten and sent home; any other ends the game. True when it ended.
    private boolean meetGhosts() {
        for (int i = 0; i < 4; i++) {
            if (gx[i] != px || gy[i] != py) {
                continue;
            }
            if (!vulnerable[i]) {
                new GameDataManager(getContext()).saveHighScore(score);
                score = 0;
                newMaze();
                return true;
            }
            score += 200;
            vulnerable[i] = false;
            gx[i] = HOME_X;
            gy[i] = HOME_Y;
        }
        return false;
    }

    // At each tile a ghost takes the open way, not straight back, nearest to its target (farthest
    // when it flees); in the house its target is the tile above the door.
    private void moveGhost(int i) {
        boolean inHouse = house(gx[i], gy[i]);
        int tx = inHouse ? HOME_X : px, ty = inHouse ? HOME_Y - 2 : py;
        int best = -1, bestDist = 0;
        for (int d = 0; d < 4; d++) {
            int x = gx[i] + DX[d], y = gy[i] + DY[d];
            if (d == (gdir[i] + 2) % 4 || !open(x, y, inHouse)) {
                continue;
            }
            int dist = (x - tx) * (x - tx) + (y - ty) * (y - ty);
            if (vulnerable[i] && !inHouse) {
                dist = -dist;
            }
            if (best < 0 || dist < bestDist) {
                best = d;
                bestDist = dist;
            }
        }
        if (best < 0) {
            best = (gdir[i] + 2) % 4; // a dead end: turn back
        }
        gdir[i] = best;
        gx[i] += DX[best];
        gy[i] += DY[best];
    }

    private boolean house(int x, int y) {
        return grid[y][x] == 'H' || grid[y][x] == '-';
    }

    // Only a ghost inside the house may pass its door.
    private boolean open(int x, int y, boolean inHouse) {
        return grid[y][x] != '#' && (inHouse || !house(x, y));
    }

    private int color(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color(R.color.black));
        int cols = MAZE[0].length(), rows = MAZE.length;
        float t = Math.min(getWidth() / (float) cols, getHeight() / (float) rows);
        float ox = (getWidth() - t * cols) / 2, oy = (getHeight() - t * rows) / 2;
        int dot = color(R.color.white), pellet = color(R.color.power_pellet);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                float cx = ox + (x + 0.5f) * t, cy = oy + (y + 0.5f) * t;
                char c = grid[y][x];
                if (c == '#') {
                    paint.setColor(Color.rgb(20, 20, 150));
                    canvas.drawRect(cx - t / 2, cy - t / 2, cx + t / 2, cy + t / 2, paint);
                } else if (c == '.' || c == 'o') {
                    paint.setColor(c == '.' ? dot : pellet);
                    canvas.drawCircle(cx, cy, c == '.' ? t / 8 : t / 3, paint);
                }
            }
        }
        // Pac-Man, his mouth facing his way.
        paint.setColor(Color.YELLOW);
        float x0 = ox + px * t, y0 = oy + py * t;
        canvas.drawArc(x0, y0, x0 + t, y0 + t, Math.max(dir, 0) * 90 + 30, 300, true, paint);
        int[] colors = {R.color.ghost_red, R.color.ghost_pink, R.color.ghost_cyan, R.color.ghost_orange};
        for (int i = 0; i < 4; i++) {
            int id = colors[i];
            if (vulnerable[i]) {
                id = powerTicks > FLASH_TICKS ? R.color.ghost_vulnerable_blue
                        : powerTicks % 2 == 0 ? R.color.ghost_vulnerable_lightblue : R.color.ghost_white;
            }
            paint.setColor(color(id));
            float gx0 = ox + gx[i] * t, gy0 = oy + gy[i] * t;
            canvas.drawRect(gx0 + t / 8, gy0 + t / 8, gx0 + t - t / 8, gy0 + t - t / 8, paint);
        }
    }
}
