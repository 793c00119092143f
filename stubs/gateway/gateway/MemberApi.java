package gateway;

/**
 * Part of the stand-in back-end (Gateway): members, e-share, promotion and settings (J104-J110).
 */
class MemberApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
