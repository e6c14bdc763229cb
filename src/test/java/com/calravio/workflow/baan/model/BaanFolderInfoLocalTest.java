/*
 * Tests getPckgList against a real folder. The folder holds two two-letter .xml files, one
 * three-letter .xml file and a two-letter .txt file, and the result must list only the two
 * two-letter .xml names.
 */
package com.calravio.workflow.baan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BaanFolderInfoLocalTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTwoLetterPackageCodesFallingBackWithoutModuleCode() throws Exception
    {
        File data = tmp.newFolder("data");
        for (String name : new String[] { "ab.xml", "cd.xml", "abc.xml", "ab.txt" })
        {
            new File(data, name).createNewFile();
        }
        String root = tmp.getRoot().getPath() + File.separator;

        // Only ab.xml and cd.xml qualify, so the result is "ab:" and "cd:" joined, six characters
        // long; the order is not checked.
        String direct = BaanFolderInfoLocal.getPckgList("data/", root);
        assertEquals(6, direct.length());
        assertTrue(direct.contains("ab:") && direct.contains("cd:"));
        // No data_de folder exists, so the call must give the same list as the plain data folder.
        assertEquals(direct, BaanFolderInfoLocal.getPckgList("data_de/", root));
        // With an empty folder argument no file matches, and the result is a lone colon.
        assertEquals(":", BaanFolderInfoLocal.getPckgList("", root));
    }
}
