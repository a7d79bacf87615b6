/*
 * Checks that a database built after resetting the singletons already holds the seeded lookup
 * rows.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void freshDatabaseIsCreatedWithTheSeededLookupRows() {
        AppManager manager = AppManager.getInstance(RuntimeEnvironment.getApplication());

        // The true list must hold 10 names and the false list 4; side effects only need to be
        // non-empty.
        ArrayList<AppendixTypeModelReference> antiEpileptic = manager.getMedicineNameList(true);
        assertEquals(10, antiEpileptic.size());
        assertEquals(4, manager.getMedicineNameList(false).size());
        assertTrue(manager.getSideEffectList().size() > 0);
    }
}
