/*
 * Drives FileAdapter through a real RecyclerView laid out at 480x800 and checks each bound row. A
 * row must show its item's name, type and date, and the first item's icon name must yield a
 * drawable while the second's yields none. A click must pass the row's adapter position and item
 * to the listener. Every check runs twice, once with the touch argument true and once false.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvidor.waveoncloudptt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own small types of package obfuscated that have a job. */
@RunWith(RobolectricTestRunner.class)
public class LibfragSmallTypesTest {

    /**
     * Looks the view up by id and casts it to TextView, so an id that is missing or not a TextView
     * fails the test at once.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fileAdapterBindsEachRowAndReportsTheClickedItem() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<NamedItem> items = new ArrayList<>(Arrays.asList(new NamedItem("log.txt", "Text", "05/03/2024", "g", "white_square"),
                new NamedItem("dump.bin", "Binary", "06/03/2024", "g", "no_such_icon")));
        List<Object> clicked = new ArrayList<>();
        // Both values of the touch argument face the same assertions, so in these cases binding
        // and click reporting must not depend on it.
        for (boolean touch : new boolean[] {true, false}) {
            RecyclerView list = new RecyclerView(ctx);
            list.setLayoutManager(new LinearLayoutManager(ctx));
            list.setAdapter(new FileAdapter(items, ctx, (view, position, item) -> clicked.addAll(Arrays.asList(position, item)), touch));
            // Without measure and layout the RecyclerView creates and binds no children, and
            // getChildAt would return null.
            list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);

            View row = list.getChildAt(1);
            assertEquals(Arrays.asList("dump.bin", "Binary", "06/03/2024"),
                    Arrays.asList(text(row, R.id.TextView01), text(row, R.id.TextView02), text(row, R.id.TextViewDate)));
            assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.fd_Icon)).getDrawable());
            assertNull(((ImageView) row.findViewById(R.id.fd_Icon)).getDrawable());
            // The list is shared by both loop passes, so it is emptied before each click to see
            // only that click's report.
            clicked.clear();
            row.performClick();
            // A click on the second row must add its position 1 and then items.get(1), in that
            // order.
            assertEquals(Arrays.asList(1, items.get(1)), clicked);
            // Tapped while an update is pending: the row has no position and nothing is reported.
            list.getAdapter().notifyDataSetChanged();
            clicked.clear();
            row.performClick();
            assertTrue(clicked.isEmpty());
        }
    }
}
