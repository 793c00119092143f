package gateway;

/**
 * Part of the stand-in back-end (Gateway): the home tab and goods (J9-J17).
 */
class GoodsApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
