/*
 * Reads the page list from the asset title_display.json with Gson and shows it in a ViewPager
 * through TitleDisplayAdapter. The adapter reports taps back to this activity. Each tap is scaled
 * into the file's 960 by 1365 coordinate space and matched against that page's question boxes. The
 * first box that holds it gets a toast with its question number.
 */
package com.braralor.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.braralor.Interface.OnPagerItemClickListener;
import com.braralor.R;
import com.braralor.adapter.TitleDisplayAdapter;
import com.braralor.model.jsonbean.TitleDisplayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class MainActivity extends RootActivity implements OnPagerItemClickListener {

    private List<TitleDisplayBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // try-with-resources closes the reader. A read failure becomes an IllegalStateException,
        // so a missing asset stops the activity from starting.
        try (Reader reader = new InputStreamReader(getAssets().open("title_display.json"), "UTF-8")) {
            list = new Gson().fromJson(reader, new TypeToken<List<TitleDisplayBean>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        TitleDisplayAdapter adapter = new TitleDisplayAdapter(this, list);
        adapter.setOnPagerItemClickListener(this);
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(adapter);
    }

    @Override
    public void onPagerItemClick(int index, int x, int y, float width, float height) {
        // Back from view pixels to the 960 x 1365 space of the coords.
        float pointX = x * 960 / width;
        // Example: on a page view 480 wide, a tap at x 240 becomes 240 * 960 / 480 = 480.
        float pointY = y * 1365 / height;
        // index is the pager position of the tapped page, so it picks the same entry the adapter
        // was built from.
        List<TitleDisplayBean.QuestionsBean> questions = list.get(index).getQuestions();
        // A page with no questions array parses to null, and the loop does not run.
        for (int i = 0; questions != null && i < questions.size(); i++) {
            List<String> coord = questions.get(i).getCoord();
            // The four strings are parsed on every tap and compared with inclusive bounds. With
            // boxes 60,100-900,500 and 60,600-900,1200, the point 480,900 misses the first box and
            // hits the second.
            if (pointX >= Float.parseFloat(coord.get(0)) && pointY >= Float.parseFloat(coord.get(1))
                    && pointX <= Float.parseFloat(coord.get(2)) && pointY <= Float.parseFloat(coord.get(3))) {
                // The number shown is the box's position plus one, so the second box gives 第2题.
                Toast.makeText(this, "第" + (i + 1) + "题", Toast.LENGTH_SHORT).show();
                // Only the first matching box is reported, even if boxes overlap.
                return;
            }
        }
    }
}
