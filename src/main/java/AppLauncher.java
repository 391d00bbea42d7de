import java.io.File;

/**
 * Hands control back to the loader (menu) program that started the game.
 */
class AppLauncher
{
  /**
   * Starts the loader, the system property loader or EnLoader when it is unset, in a new JVM with
   * the loader's state and the app's name, then ends this program.
   */
  public static void returnToEnLoaderAndExit(Class<?> app,int level,int case1,int page,int choice,int fromwhereLoader,int userId)
  {
    String java=System.getProperty("java.home")+File.separator+"bin"+File.separator+"java";
    try
    {
      // The loader runs on this JVM's class path and shares its console, so its output goes where
      // this program's would.
      new ProcessBuilder(java,"-cp",System.getProperty("java.class.path"),
          "-Dapp="+app.getName(),"-Dlvl="+level,"-Dcase="+case1,"-Dpage="+page,"-Dchoice="+choice,
          "-DfromwhereLoader="+fromwhereLoader,"-Dusr="+userId,
          System.getProperty("loader","EnLoader")).inheritIO().start();
    }
    catch(Exception e){}
    // Runs whether or not the loader started.
    System.exit(0);
  }
}
