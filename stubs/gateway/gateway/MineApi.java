package gateway;

/**
 * Part of the stand-in back-end (Gateway): the Me tab, partners and master data (J94-J103).
 */
class MineApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
