package evnelin;

import org.slf4j.Logger;

public interface ILoggerFactory {
    /**
     * Returns a Logger for the given name.
     */
    public Logger getLogger(String name);
}
