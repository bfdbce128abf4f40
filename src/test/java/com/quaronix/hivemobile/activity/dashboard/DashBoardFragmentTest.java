/*
 * Signs in, waits for the dashboard's loading indicator to disappear, and checks its three stock
 * counters against counts worked out from the service's stock items.
 */
package com.quaronix.hivemobile.activity.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.ServiceTestBase;
import com.quaronix.hivemobile.activity.MainActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class DashBoardFragmentTest extends ServiceTestBase {

    @Test
    public void countsMatchTheServiceStockItems() {
        MainActivity main = signIn();
        View dashboard = main.findViewById(R.id.flFragment);
        waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);

        List<Map<String, Object>> items = service.records("stockItems");
        // An item with a count of 0 is out of stock and is not counted again as needing a restock.
        long none = items.stream().filter(i -> num(i, "CurrentCount") == 0).count();
        // A restock needs 0 < count ≤ reorder level. For example, a count of 2 with a reorder
        // level of 2 is counted, and a count of 3 is not.
        long restock = items.stream()
                .filter(i -> num(i, "CurrentCount") > 0 && num(i, "CurrentCount") <= num(i, "ReorderCount"))
                .count();
        assertEquals(String.valueOf(items.size()), text(dashboard, R.id.totalStockItemsCount));
        assertEquals(String.valueOf(restock), text(dashboard, R.id.restockCount));
        assertEquals(String.valueOf(none), text(dashboard, R.id.outOfStockCount));
    }
}
