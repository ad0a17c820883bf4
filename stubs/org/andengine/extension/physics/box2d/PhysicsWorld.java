// Stand-in for AndEngine's PhysicsWorld: steps a libGDX Box2D World each update and moves the connected entities.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Contacts reach the listener during the step, while the world is locked, as in AndEngine; where
 * Box2D there ignores a body type change inside a contact callback, libGDX's Box2D stops the
 * process. libGDX also drops the end of the contacts that a type change outside a step destroys,
 * so contacts gone since the last step without an end are ended before the next one.
 */
public class PhysicsWorld implements IUpdateHandler {
	private static final int VELOCITY_ITERATIONS = 8;
	private static final int POSITION_ITERATIONS = 8;

	static {
		Box2D.init();
	}

	private final World mWorld;
	private final List<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();
	private final List<StepContact> mTouchingContacts = new ArrayList<StepContact>();
	private ContactListener mContactListener;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
	}

	public void setContactListener(final ContactListener pContactListener) {
		this.mContactListener = pContactListener;
		this.mWorld.setContactListener(new ContactListener() {
			@Override
			public void beginContact(final Contact pContact) {
				PhysicsWorld.this.mTouchingContacts.add(new StepContact(pContact));
				PhysicsWorld.this.mContactListener.beginContact(pContact);
			}

			@Override
			public void endContact(final Contact pContact) {
				PhysicsWorld.this.mTouchingContacts.remove(PhysicsWorld.this.find(PhysicsWorld.this.mTouchingContacts, pContact));
				PhysicsWorld.this.mContactListener.endContact(pContact);
			}

			@Override
			public void preSolve(final Contact pContact, final Manifold pOldManifold) {
				PhysicsWorld.this.mContactListener.preSolve(pContact, pOldManifold);
			}

			@Override
			public void postSolve(final Contact pContact, final ContactImpulse pContactImpulse) {
				PhysicsWorld.this.mContactListener.postSolve(pContact, pContactImpulse);
			}
		});
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.add(pPhysicsConnector);
	}

	public Body createBody(final BodyDef pBodyDef) {
		return this.mWorld.createBody(pBodyDef);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.step(pSecondsElapsed);
		for (final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
			physicsConnector.update();
		}
	}

	protected void step(final float pSecondsElapsed) {
		this.endVanishedContacts();
		this.mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
	}

	private void endVanishedContacts() {
		final Array<Contact> contacts = this.mWorld.getContactList();
		for (final StepContact touching : new ArrayList<StepContact>(this.mTouchingContacts)) {
			boolean stillTouching = false;
			for (final Contact contact : contacts) {
				stillTouching |= contact.isTouching() && sameFixtures(contact, touching);
			}
			if (!stillTouching) {
				this.mTouchingContacts.remove(touching);
				this.mContactListener.endContact(touching);
			}
		}
	}

	private StepContact find(final List<StepContact> pContacts, final Contact pContact) {
		for (final StepContact contact : pContacts) {
			if (sameFixtures(contact, pContact)) {
				return contact;
			}
		}
		return null;
	}

	private static boolean sameFixtures(final Contact pContactA, final Contact pContactB) {
		return pContactA.getFixtureA() == pContactB.getFixtureA() && pContactA.getFixtureB() == pContactB.getFixtureB() || pContactA.getFixtureA() == pContactB.getFixtureB() && pContactA.getFixtureB() == pContactB.getFixtureA();
	}

	@Override
	public void reset() {
	}

	/**
	 * A contact's two fixtures, kept past the step it began in.
	 */
	private final class StepContact extends Contact {
		private final Fixture mFixtureA, mFixtureB;

		StepContact(final Contact pContact) {
			super(PhysicsWorld.this.mWorld, 0);
			this.mFixtureA = pContact.getFixtureA();
			this.mFixtureB = pContact.getFixtureB();
		}

		@Override
		public Fixture getFixtureA() {
			return this.mFixtureA;
		}

		@Override
		public Fixture getFixtureB() {
			return this.mFixtureB;
		}
	}
}
