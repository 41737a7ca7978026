package obfuscated;

import android.view.View;

/** Receives clicks on the rows of a FileAdapter list. */
public interface ItemClickListener {
    void onItemClick(View view, int position, NamedItem item);
}
