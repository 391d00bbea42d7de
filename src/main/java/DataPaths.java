import java.io.File;

/**
 * Places the game's data files under the data folder, the system property datadir, or the working
 * directory when it is unset.
 */
class DataPaths
{
  public static File getDataFile(String relativePath)
  {
    // The relative path may hold folders, as in "Files/AData1/history0.txt".
    File file=new File(System.getProperty("datadir",System.getProperty("user.dir")),relativePath);
    // Creates the missing folders above the file, so that its first write succeeds.
    file.getParentFile().mkdirs();
    return file;
  }
}
