package app.applet;

public interface TaskAction {
   /**
    * Runs one action with no result.
    */
   void runAction();
}
