/*
 * A physics-driven kangaroo sprite that hops while a direction is held. The constructor builds a
 * fixed-rotation Box2D polygon body, makes the camera chase the sprite and registers a per-update
 * handler. That handler reads ground_contacts, which this class never changes itself, to pick a
 * landing, the next hop or an airborne frame, then applies horizontal speed from movement.
 * setMovement drives the handler, and MOVE_FINISH locks it into moving right with a looping run
 * once landed. died is left to subclasses.
 */
package com.lorberel.constructors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorberel.managers.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Player extends AnimatedSprite
{
    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------
	
    public static final int MOVE_STOP = 0;
    public static final int MOVE_RIGHT = 1;
    public static final int MOVE_LEFT = 2;
    public static final int MOVE_FINISH = 3;
    
    private Body body; 
    private int movement = MOVE_STOP;
    private TimerHandler jumptimer;
    /**
     * Number of current ground contacts; above zero means on the ground.
     */
    public int ground_contacts = 0; 
    
    private boolean finished = false;
    /**
     * jumping stays true while airborne and briefly after touchdown. The playlandsnd/playjumpsnd
     * pair lets each landing and jump sound play once per cycle.
     */
    private boolean jumping = false;
    private boolean playlandsnd = false;
    private boolean playjumpsnd = false;
    public boolean died = false;
    public boolean canceljump = false;
    public boolean highjumping = false;
    
    /**
     * Pixels per physics unit, used to scale the body vertices.
     */
    public float r = 32;
    // ---------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------
    
    public Player(float pX, float pY, VertexBufferObjectManager vbo, Camera camera, PhysicsWorld physicsWorld)
    {
        super(pX, pY, ResourcesManager.getInstance().kangaroo_region, vbo);
        createPhysics(camera, physicsWorld);
        camera.setChaseEntity(this);
        stopAnimation(0);
        
        this.registerUpdateHandler(new IUpdateHandler(){
        	
        	boolean animation_setted = false; 
        	
		@Override
		public void onUpdate(float arg0) {

			// Cancelling cuts only upward speed to a third. It also marks the pending jump timer
			// as triggered, so its launch callback is skipped. Before the first hop there is no
			// jump timer yet.
			if(canceljump){
				if(body.getLinearVelocity().y > 0)
					body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,body.getLinearVelocity().y / 3));
				canceljump = false;
				if(jumptimer != null && jumptimer.isTimerCallbackTriggered() == false){
					jumptimer.setTimerCallbackTriggered(true);
				}
			}
			
			// Called on every update while the sprite stays below -50, not just once.
			if(getY()<-50)
				died();
			
			if(ground_contacts>0){
				// On landing, play the landing sound once, show tile 5 after 25 ms and clear
				// jumping after 50 ms, so the next hop waits for the landing pose.
				if(jumping){
					if(!playlandsnd){
						playlandsnd = true;
						playjumpsnd = false;
						ResourcesManager.getInstance().landsnd.play();
					}
					if(finished == false)
					{
						registerUpdateHandler(new TimerHandler(0.025f, new ITimerCallback() {

							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								Player.this.unregisterUpdateHandler(pTimerHandler);
								stopAnimation(5);
							}

						}));
						registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								Player.this.unregisterUpdateHandler(pTimerHandler);
								jumping = false;
							}
						}));

					}
					else{
						// Once finished, clear jumping at once so the run animation can start.
						jumping = false;
					}
				}
				else if(movement != MOVE_STOP){
					// When finished, start the looping run over tiles 1 to 5 at 100 ms each, only
					// once.
					if(finished){
						if(animation_setted == false){
							animation_setted = true;
							animate(new long[]{100,100,100,100,100},1,5,true); 
						}
					}
					else if(jumptimer == null || jumptimer.isTimerCallbackTriggered()){
						
						// Each ground step shows tile 1 after 25 ms and launches with vertical
						// speed 15 at 50 ms. The result is continuous hopping while a direction is
						// held. A step starts only once the last launch has fired or been
						// cancelled.
						registerUpdateHandler(new TimerHandler(0.025f, new ITimerCallback() {

							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								Player.this.unregisterUpdateHandler(pTimerHandler);
								stopAnimation(1);
							}

						}));
						jumptimer = new TimerHandler(0.05f, new ITimerCallback() {

							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								Player.this.unregisterUpdateHandler(pTimerHandler);
								if(canceljump == false){
									body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, 15));
									if(!playjumpsnd){
										playjumpsnd = true;
										playlandsnd = false;
										ResourcesManager.getInstance().jumpsnd.play();
									}
								}
							}

						});
						registerUpdateHandler(jumptimer);
					}
				}
				else{
					stopAnimation(0);
				}
			}
			else
			{
				// While airborne, show tile 2 rising and tile 4 falling when moving. Tile 3 shows
				// when standing still or near the peak, where vertical speed is within 1.5 of
				// zero.
				jumping = true;
				if(body.getLinearVelocity().y > 1.5f){
					switch(movement){
					case MOVE_STOP:
						stopAnimation(3);
						break;
					case MOVE_RIGHT:
						stopAnimation(2);
						break;
					case MOVE_LEFT:
						stopAnimation(2);
						break;
					}
				}else if(body.getLinearVelocity().y < -1.5f){
					switch(movement){
					case MOVE_STOP:
						stopAnimation(3);
						break;
					case MOVE_RIGHT:
						stopAnimation(4);
						break;
					case MOVE_LEFT:
						stopAnimation(4);
						break;
					}
					}else
						stopAnimation(3);
			}
			
			// Horizontal speed is reset on every update, overriding any sideways push from
			// collisions, while vertical speed is kept.
			switch(movement)
			{
			case MOVE_STOP:
				body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));
				break;
			case MOVE_RIGHT:
				setFlippedHorizontal(false);
				body.setLinearVelocity(new Vector2(5, body.getLinearVelocity().y));
				break;
			case MOVE_LEFT:
				setFlippedHorizontal(true);
				body.setLinearVelocity(new Vector2(-5, body.getLinearVelocity().y));
				break;
			}
		
		}

		@Override
		public void reset() {
		}});
    }
    
    // ---------------------------------------------
    // CREATE
    // ---------------------------------------------
    
    private void createPhysics(Camera camera, PhysicsWorld physicsWorld)
    {   
        // Octagon outline in pixels around the sprite centre, divided by r into physics units; for
        // example, -51/32 ≈ -1.59.
        Vector2[] vertices = new Vector2[]{
                new Vector2(-11/r,-51/r), // 0
                new Vector2(11/r,-51/r), // 1
                new Vector2(13/r,-49/r), // 2
                new Vector2(18/r,10/r), // 3
                new Vector2(5/r,25/r),// 4
                new Vector2(-5/r,25/r), // 5
                new Vector2(-18/r,10/r), // 6
                new Vector2(-13/r,-49/r), // 7
        };
        
        // Zero density, friction and restitution.
        body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0, 0, 0));
        body.setUserData("player");
        body.setFixedRotation(true);
        
        // The connector copies body position to the sprite but not rotation.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
    }
    
    public abstract void died();
    
    // ---------------------------------------------
    // GETTERS AND SETTERS
    // ---------------------------------------------    
     
    public void setMovement(int direction)
    {
    	// Finishing cuts upward speed and skips a pending launch through canceljump. No later hops
    	// are scheduled because finished is set.
    	if(direction==MOVE_FINISH){
    		finished = true;
    		canceljump = true;
    	}
    	if(!finished)
    		movement = direction;
    	else movement = MOVE_RIGHT;
    }
    
    /**
     * A static body stays in place; setBodyDynamic restores normal simulation.
     */
    public void setBodyStatic(){
    	body.setType(BodyDef.BodyType.StaticBody);
    }
    
    public void setBodyDynamic(){
    	body.setType(BodyDef.BodyType.DynamicBody);
    }
    
    public Body getBody()
    {
        return body;
    }
}
