package de.melteza.mobilesecurity2;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The numbers in the checked-in R classes name the same resources in the linked table. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedNumbersResolveToTheResourcesTheyName() {
        Resources resources = ApplicationProvider.getApplicationContext().getResources();

        // Each pinned number must resolve to the entry it names. A shifted number would resolve to
        // a different entry, or fail with Resources.NotFoundException.
        assertEquals("button_0", resources.getResourceEntryName(de.melteza.appcontrol.R.id.button_0));
        assertEquals("ic_brave", resources.getResourceEntryName(de.melteza.webprotection.R.drawable.ic_brave));
        assertEquals("fragment_antitheft", resources.getResourceEntryName(de.melteza.antitheft.R.layout.fragment_antitheft));
        // Checks the type as well, since an entry with the same name could exist under another
        // type.
        assertEquals("layout", resources.getResourceTypeName(de.melteza.antitheft.R.layout.fragment_antitheft));
    }
}
