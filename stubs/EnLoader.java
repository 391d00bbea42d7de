/**
 * Stand-in for the loader (menu) program, which is not part of this project: it prints the app
 * name and the six values the game handed back, on one line, and ends.
 */
public class EnLoader
{
  public static void main(String[] args)
  {
    String line="EnLoader: app="+System.getProperty("app");
    String[] names={"lvl","case","page","choice","fromwhereLoader","usr"};
    for(String name:names)
      line=line+" "+name+"="+System.getProperty(name);
    System.out.println(line);
  }
}
