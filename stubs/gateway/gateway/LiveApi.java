package gateway;

/**
 * Part of the stand-in back-end (Gateway): live selling (J61-J70).
 */
class LiveApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
