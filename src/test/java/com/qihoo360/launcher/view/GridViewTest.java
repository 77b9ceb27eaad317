/*
 * Checks that the custom GridView reads the framework numColumns and verticalSpacing attributes
 * into its private columnCount and rowSpacing fields. Those fields are read back by reflection.
 */
package com.qihoo360.launcher.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import java.lang.reflect.Field;

import net.renrira.launcher.widget.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridViewTest {

    /**
     * Reads a private int field by name. A renamed field fails with NoSuchFieldException instead
     * of yielding a wrong value.
     */
    private static int field(GridView view, String name) throws Exception {
        Field f = GridView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(view);
    }

    @Test
    public void readsColumnsAndRowSpacingFromTheFrameworkAttributes() throws Exception {
        // Spacing is given in px, so the expected 10 does not depend on screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rowDivider, "@drawable/buildin_skin_hyaline_horizontal_spliter")
                .addAttribute(android.R.attr.numColumns, "7")
                .addAttribute(android.R.attr.verticalSpacing, "10px")
                .build();
        GridView grid = new GridView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(7, field(grid, "columnCount"));
        assertEquals(10, field(grid, "rowSpacing"));
    }
}
