package app.physics;

/**
 * Only ever sets enabled to true when run.
 */
class EnableActorTask implements Runnable {
  final PhysicsActorModel actor;
  EnableActorTask(PhysicsActorModel actor) {
    this.actor = actor;
  }
  @Override
  public void run() {
    actor.enabled = true;
  }
}
