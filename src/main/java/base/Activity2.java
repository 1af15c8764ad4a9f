package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base: every screen extends it (it once stood under three names, two of them in package h).
 * Toolbar and action bar calls go to appcompat's own setSupportActionBar and getSupportActionBar.
 */
public class Activity2 extends AppCompatActivity {
}
