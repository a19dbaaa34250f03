package com.seldelix.appmodes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The README's start: opens the app from its launcher under Robolectric against the stub server
 * and prints each screen. -Dtaps="a|b|..." goes on, one step at a time: a shown text or
 * "id:name" to tap, "back", "wait:ms" to let the clock run, "rate:n" for the shown rating bar,
 * "video:prepared" or "video:completed" for the shown video, "scroll:name" to scroll that list to
 * its end, "swipe" for the shown pager, "allow" or "deny" for a permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Before
    public void server() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.settle();
        System.out.println(driver.screen());
        for (String step : System.getProperty("taps", "").split("\\|")) {
            if (step.isEmpty()) continue;
            int intents = driver.external.size();
            if (step.equals("back")) {
                driver.top().onBackPressed();
            } else if (step.startsWith("wait:")) {
                driver.advance(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("rate:")) {
                ((RatingBar) driver.findShown("id:rating")).setRating(Float.parseFloat(step.substring(5)));
            } else if (step.startsWith("scroll:")) {
                RecyclerView list = (RecyclerView) driver.findShown("id:" + step.substring(7));
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            } else if (step.equals("swipe")) {
                driver.swipe();
            } else if (step.equals("allow") || step.equals("deny")) {
                driver.answerPermissions(step.equals("allow"));
            } else if (step.startsWith("video:")) {
                VideoView video = (VideoView) driver.findShown("id:video_view");
                if (step.endsWith("prepared")) shadowOf(video).getOnPreparedListener().onPrepared(null);
                else shadowOf(video).getOnCompletionListener().onCompletion(null);
            } else {
                driver.tap(step);
            }
            driver.settle();
            System.out.println("> " + step);
            for (Intent intent : driver.external.subList(intents, driver.external.size())) {
                System.out.println("  -> intent " + intent.getAction() + " " + (intent.getData() != null ? intent.getData()
                        : intent.getType() + " " + intent.getParcelableExtra(Intent.EXTRA_STREAM)));
            }
            System.out.println(driver.screen());
            if (driver.top() == null) break;
        }
    }
}
