package evnelin;

public interface ILoggerFactory {
    /**
     * Returns a Logger for the given name.
     */
    public Logger getLogger(String name);
}
