/*
 * Builds a colon-terminated list of two-character codes from the XML file names in one folder.
 * getPckgList joins a base path and a relative path and lists the matching files. When none are
 * found, it retries once after cutting the first underscore-led three-character segment from the
 * relative path. Each name is cut to its first two characters and followed by a colon, a lone
 * colon means no files, and the result is printed and returned.
 */
package com.calravio.workflow.baan.model;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class BaanFolderInfoLocal
{
  public static String getPckgList(String relPathInfo,String absolutePath)
  {
      String rValue = null;

      if(rValue == null)
      {
            // No separator is inserted, so one of the two parts must supply it.
            String dirName = absolutePath + relPathInfo;
            File baanDir = null;
            String[] files = null;
            File dataDir = new File(dirName);

            // accepts ".xml" files whose name has a two-character package code before the first dot
            FilenameFilter fileNameFilter = new FilenameFilter()
            {
                public boolean accept(File filedir, String filename)
                {
                    File nfile = new File(filedir, filename);

                    if (nfile.isDirectory())
                    {
                        return false;
                    }
                    else
                    {
                       if (filename.indexOf('.') == 2)
                       {
                         if (filename.endsWith(".xml"))
                          {
                             return true;
                          }
                        }
                    }
                    return false;
                }
              };

            // File.list returns null for a missing or unreadable folder and promises no order, so
            // codes come out in file-system order.
            files = dataDir.list(fileNameFilter);

            // nothing found: retry without the "_xx" module code in the relative path
            if(files == null || files.length == 0)
            {
                if(relPathInfo.indexOf("_") > 0)
                {
                    String moduleCode = "";

                    int startIndex = relPathInfo.indexOf("_");
                    // For "data_ab/" this takes "_ab", so the retry path is "data/"; with fewer
                    // than two characters after the underscore, substring throws
                    // StringIndexOutOfBoundsException.
                    moduleCode = relPathInfo.substring(startIndex,startIndex+3);
                    // The code is matched as plain text, and only its first occurrence is removed.
                    relPathInfo = relPathInfo.replaceFirst(Pattern.quote(moduleCode),"");
                    dirName = absolutePath + relPathInfo;
                    baanDir = new File(dirName);
                    files = baanDir.list(fileNameFilter);
                }
            }

            if(files != null && files.length > 0)
            {
                for(int i=0; i<files.length; i++)
                {
                  // For "ab.xml" and "cd.xml" the result is "ab:cd:".
                  files[i] = files[i].substring(0,2);
                }
                StringBuffer sBuff = new StringBuffer();

                for(int i=0; i<files.length; i++)
                {
                  sBuff.append(files[i]);
                  sBuff.append(":");
                }
                rValue = sBuff.toString();
            }
            else
            {
              rValue = ":";
            }
         }
       System.out.println(rValue);
       return rValue;
  }

  public static void main(String args[])
  {
        String filePath = "file:D:/InforWfStudio/ibpm/ApplicationCore/ledev/";
        // Only the text up to the first colon is dropped, so the drive letter keeps its colon.
        String folderPath = filePath.substring(filePath.indexOf(":") + 1);

        System.out.println(folderPath);
        String relpathInfo = "SessionInfo/BaanERP/data/";

        getPckgList(relpathInfo, folderPath);
   }
}
