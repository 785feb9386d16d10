// Part of the backend stand-in (see StandInServer): a group of ops over the shared State.
package server;

import java.util.Map;

interface Area {
    void register(Map<String, StandInServer.Op> ops);
}
