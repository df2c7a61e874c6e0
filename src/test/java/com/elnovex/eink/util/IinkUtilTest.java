/*
 * Checks that IinkUtil places a page's iink files in a hidden .iink folder beside the page, with
 * one subfolder named after the page, and that deleting the page's iink files removes that
 * subfolder along with its contents.
 */
package com.elnovex.eink.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IinkUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void iinkFilesLiveBesideThePageAndAreDeletedWithIt() throws Exception {
        final String page = tmp.getRoot().getPath() + "/page1.xml";
        final String chart = IinkUtil.createIinkFile(page, IinkUtil.IMAGE_FILENAME_CHART);
        assertEquals(tmp.getRoot().getPath() + "/.iink/page1/Chart.iink", chart);

        final File file = new File(chart);
        // mkdirs has to succeed here, so createIinkFile only builds the path and creates no
        // folder.
        assertTrue(file.getParentFile().mkdirs());
        assertTrue(file.createNewFile());
        assertTrue(new File(IinkUtil.createIinkFile(page, IinkUtil.IMAGE_FILENAME_MATH)).createNewFile());
        IinkUtil.deleteiinkFiles(page);
        assertFalse(file.getParentFile().exists());
    }
}
