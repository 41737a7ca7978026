package obfuscated;

/**
 * This class maintains state for app restart.
 *
 */

public class AppRestartStateMachine {

  /** Current app restart state */
  public int state = -1;

  /**
   * Singleton instance
   */
  public static AppRestartStateMachine instance = null;

  /**
   * Method responsible to implement the singleton pattern for the class.
   * 
   * @return AppRestartStateMachine instance of the AppRestartStateMachine
   */
  public static synchronized AppRestartStateMachine getInstance() {
    // Synchronized, so the instance is created only once. The state is -1 until setState is first
    // called.
    if (instance == null) {
      instance = new AppRestartStateMachine();
    }

    return instance;
  } /* END getInstance() */

  /**
   * Method to set App Restart state.
   * @param st : state to be set for app restart.
   * 
   */
  public void setState(int st) {
    // Logs the old and new state before replacing it; setState and getState themselves are not
    // synchronized.
    AppLogger.debug("com.fenmezo.ui.util.AppRestartEventStateMachine", "--------App Restart Current State = " + state + " Changing to = " + st);
    state = st;    
  } /* END setState() */

  /**
   * Method to get App Restart state.
   * 
   */
  public int getState() {
    // Every read is logged.
    AppLogger.debug("com.fenmezo.ui.util.AppRestartEventStateMachine", "-------- App Restart  getState ----------" + state);
    return state;
  } /* END getState() */
}
