package app.physics;

/**
 * Only ever sets expired to true when run.
 */
class ExpireModelTask implements Runnable {
  final PhysicsActorModel model;
  ExpireModelTask(PhysicsActorModel model) {
    this.model = model;
  }
  @Override
  public void run() {
    model.expired = true;
  }
}
