package com.drabenix.webservice.wsat.participant;

import javax.transaction.xa.XAResource;

/**
 * Vote is the participant vote during the prepare phase.
 * The vote is either ABORTED, or PREPARED, or READONLY.
 * ABORTED vote indicates that the participant does not wishes
 * to commit.
 *
 * PREPARED vote means that this participant is willing to commit
 * as well.
 *
 * READONLY vote means that the participant has prepared and doesn't
 * want to commit. Treat this participant as if it sent PREPARED
 * and received COMMIT but not to send anything.
 */
public class Vote
{

  /**
   * ABORTED is a value outside the two XA prepare codes, so getVote maps it only when a caller
   * passes it explicitly.
   */
  private static final int ABORTED = 10;
  /**
   * PREPARED and READONLY take the XAResource prepare codes, so a prepare result can be passed
   * straight to getVote.
   */
  private static final int PREPARED = XAResource.XA_OK;
  private static final int READONLY = XAResource.XA_RDONLY;

  /**
   * Only these three instances exist, so votes can be compared with ==.
   */
  public static final Vote VOTE_ABORTED = new Vote(ABORTED);
  public static final Vote VOTE_PREPARED = new Vote(PREPARED);
  public static final Vote VOTE_READONLY = new Vote(READONLY);

  private int m_type;

  /**
   *  Prevents from instantialtion, from outside.
   */
  private Vote(int p_type)
  {
    m_type = p_type;
  }

  /**
   * Query this for a particular type.
   * @return true is this is a readonly type.
   */
  public boolean isReadOnly()
  {
    return m_type == READONLY;
  }

  /**
   * Query this for a particular type.
   * @return true is this is a prepared type.
   */
  public boolean isPrepared()
  {
    return m_type == PREPARED;
  }

  /**
   * Query this for a particular type.
   * @return true is this is a aborted type.
   */
  public boolean isAborted()
  {
    return m_type == ABORTED;
  }

  /**
   * Returns the vote object for the given type.
   * @param p_type type of the vote.
   * @return vote  vote object, or null for an unknown type.
   */
  public static Vote getVote(int p_type)
  {
    Vote vote = null;
    switch(p_type)
    {
      case PREPARED:
        vote = VOTE_PREPARED;
        break;
      case READONLY:
        vote = VOTE_READONLY;
        break;
      case ABORTED:
        vote = VOTE_ABORTED;
        break;
      // Any other code falls through to null, and callers must handle it.
      default:
        break;
    }
    return vote;
  }
}
