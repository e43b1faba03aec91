package Control;

public class Main
{
  public static final String Revision = "1.00";

  public static void main(String[] args)
  {
    // Create and show the main window on the Event Dispatch Thread
    java.awt.EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          new MainJFrame().setVisible(true);
        } catch (Exception e)
        {
          e.printStackTrace();
          System.exit(-1);
        }
      }
    });
  }
}
