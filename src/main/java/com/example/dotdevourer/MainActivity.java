package com.example.dotdevourer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    private PacmanView pacmanView;
    private TextView scoreTextView, highScoreTextView;
    private Thread scoreUpdateThread;
    private boolean running = true;
    private GameDataManager gameDataManager; // Đối tượng quản lý dữ liệu trò chơi

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pacmanView = findViewById(R.id.pacmanView);
        scoreTextView = findViewById(R.id.scoreTextView);
        highScoreTextView = findViewById(R.id.highScoreTextView);

        // Khởi tạo GameDataManager với Context
        gameDataManager = new GameDataManager(this);

        // Thiết lập các nút điều khiển
        setupControls();

        // Bắt đầu luồng cập nhật điểm số
        startScoreUpdateThread();
    }

    private void setupControls() {
        Button btnUp = findViewById(R.id.btnUp);
        Button btnDown = findViewById(R.id.btnDown);
        Button btnLeft = findViewById(R.id.btnLeft);
        Button btnRight = findViewById(R.id.btnRight);

        // Xử lý sự kiện click cho các nút
        // Direction codes used here and in onKeyDown: 0 right, 1 down, 2 left, 3 up.
        btnUp.setOnClickListener(v -> pacmanView.setDirection(3));
        btnDown.setOnClickListener(v -> pacmanView.setDirection(1));
        btnLeft.setOnClickListener(v -> pacmanView.setDirection(2));
        btnRight.setOnClickListener(v -> pacmanView.setDirection(0));

        // Xử lý sự kiện long click cho các nút
        btnUp.setOnLongClickListener(v -> {
            pacmanView.setDirection(3);
            // Returning true consumes the long press, so a click does not also fire on release.
            return true;
        });

        btnDown.setOnLongClickListener(v -> {
            pacmanView.setDirection(1);
            return true;
        });

        btnLeft.setOnLongClickListener(v -> {
            pacmanView.setDirection(2);
            return true;
        });

        btnRight.setOnLongClickListener(v -> {
            pacmanView.setDirection(0);
            return true;
        });
    }

    private void startScoreUpdateThread() {
        scoreUpdateThread = new Thread(() -> {
            while (running) {
                try {
                    // The loop sleeps first, so the labels first change about 200 ms after start.
                    Thread.sleep(200); // Cập nhật điểm số sau mỗi 200 mili giây
                    // Views may only be changed on the UI thread, so the label updates are posted
                    // there.
                    runOnUiThread(() -> {
                        int score = pacmanView.getScore(); // Lấy điểm số hiện tại
                        scoreTextView.setText("Score: " + score);

                        // Hiển thị điểm cao đã lưu
                        highScoreTextView.setText("High Score: " + gameDataManager.getHighScore());
                    });
                } catch (InterruptedException e) {
                    // An interrupt from onDestroy lands here and ends the loop without waiting for
                    // another check of running.
                    break;
                }
            }
        });
        scoreUpdateThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Xử lý các sự kiện phím để điều khiển Pac-Man
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_A:
                pacmanView.setDirection(2);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_D:
                pacmanView.setDirection(0);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_W:
                pacmanView.setDirection(3);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_S:
                pacmanView.setDirection(1);
                return true;
            default:
                // Any other key, such as back, keeps its default handling.
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag stops the loop between sleeps; the interrupt wakes it from a sleep so it exits
        // at once.
        running = false; // Dừng luồng cập nhật điểm số
        if (scoreUpdateThread != null) {
            scoreUpdateThread.interrupt();
        }
    }
}
