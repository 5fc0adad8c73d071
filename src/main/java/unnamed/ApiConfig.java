package unnamed;

/** The app server's address, set once by the Application and read by every request. */
public class ApiConfig {

	public static String serverUrl;
}
